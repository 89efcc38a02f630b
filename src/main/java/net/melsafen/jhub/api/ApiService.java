/*
 * Declares the SDK's server calls for sign-in, account status, in-app purchase queries and
 * consumption, payment factors and product details, each returning a parsed response object.
 * ApiServiceImpl implements it, and callers reach it through a dynamic proxy, so every call can be
 * intercepted before it runs.
 */
package net.melsafen.jhub.api;

import net.melsafen.jhub.json.SonAccount;
import net.melsafen.jhub.json.SonBought;
import net.melsafen.jhub.json.SonContent;
import net.melsafen.jhub.json.SonFactor;
import net.melsafen.jhub.json.SonIPG;
import net.melsafen.jhub.json.SonPaymentMethods;
import net.melsafen.jhub.json.SonPurchaseList;
import net.melsafen.jhub.json.SonSignIn;
import net.melsafen.jhub.json.SonSignUp;
import net.melsafen.jhub.json.SonSkuDetails;
import net.melsafen.jhub.json.SonSuccess;

public interface ApiService {

    
    SonSignIn verifySignIn(String mtnNum, String username, String mtnCode);

    
    SonAccount registerMtn(String mtnNum);

    
    SonSignUp getSignUpStatus(String ticket);

    
    SonContent queryInApp(String ticket, String sku, String type, String packageName, Integer delayPayment);

    
    SonSuccess consumePurchase(String ticket, String purchaseToken,String packageName);

    
    /**
     * delayPayment is a boxed Integer and may be null.
     */
    SonFactor makeFactor(String ticket, Long articleId, String type, String payment, String developerPayload, Integer delayPayment);

    
    SonBought payByMtn(String ticket, Long factorId, String type, Long amaroidSessionId);

    
    SonIPG getIpgParams(Long paymentId, String ticket);

    
    SonPaymentMethods getPaymentMethods(Long articleId);

    
    /**
     * A null continuationToken is accepted and passed through unchanged.
     */
    SonPurchaseList getPurchases(String ticket, String type, String packageName, String continuationToken);

    
    SonSkuDetails getSkuDetails(String skuList, String type, String packageName);


    SonSuccess getMsisdn();

}
