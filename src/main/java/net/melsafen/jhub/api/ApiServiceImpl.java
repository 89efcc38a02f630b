/*
 * Implements each server call by filling a request object with the arguments and handing it to
 * JsonService.executeRequest together with a host, a path under ws/ and the response class. The
 * shared instance is a dynamic proxy that sends every ApiService call through a DnsInterceptor
 * wrapped around a new ApiServiceImpl, so callers should use getInstance rather than the
 * constructor. Failures do not throw; executeRequest returns an instance of the response class
 * with an error code set, which callers must check.
 */
package net.melsafen.jhub.api;

import java.lang.reflect.Proxy;

import net.melsafen.jhub.MtnRequestValidator;
import net.melsafen.jhub.dns.DnsInterceptor;
import net.melsafen.jhub.config.HostConfig;
import net.melsafen.jhub.json.ReqConsumePurchase;
import net.melsafen.jhub.json.ReqFactor;
import net.melsafen.jhub.json.ReqGeneric;
import net.melsafen.jhub.json.ReqIPG;
import net.melsafen.jhub.json.ReqInApp;
import net.melsafen.jhub.json.ReqMtn;
import net.melsafen.jhub.json.ReqNumber;
import net.melsafen.jhub.json.ReqPurchases;
import net.melsafen.jhub.json.ReqSkuListDetail;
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

public class ApiServiceImpl extends JsonService implements ApiService {

    private static ApiService instance;

    /**
     * Created on the first call and reused afterwards; the cast holds because the proxy implements
     * only ApiService.
     */
    public static ApiService getInstance() {
        if (instance == null) {
            instance = (ApiService) Proxy.newProxyInstance(ApiService.class.getClassLoader(), new Class[]{ApiService.class},
                    new DnsInterceptor(new ApiServiceImpl()));
        }
        return instance;
    }

    @Override
    public SonAccount registerMtn(String mtnNum) {
        ReqMtn reqMtn = new ReqMtn();
        reqMtn.setMtnNum(mtnNum);

        // Runs on the filled request before anything is sent.
        MtnRequestValidator.validate(reqMtn);

        // The ticket is null, so no ticket header is added and the request signature covers only
        // the JSON body followed by the stan.
        return (SonAccount) executeRequest(HostConfig.getHttpsHost(), "ws/mtn/regsign", reqMtn, SonAccount.class, null);
    }

    @Override
    public SonBought payByMtn(String ticket, Long factorId, String type, Long amaroidSessionId) {
        // ReqFactor is reused here to pay an existing factor: only type, factorId and the session
        // id are set, and articleId and the other fields stay unset.
        ReqFactor reqFactor = new ReqFactor();
        reqFactor.setType(type);
        reqFactor.setFactorId(factorId);
        reqFactor.setAmaroidSessionId(amaroidSessionId);

        return (SonBought) executeRequest(HostConfig.getHttpsHost(), "ws/factor/payByMtn", reqFactor, SonBought.class, ticket);
    }

    @Override
    public SonContent queryInApp(String ticket, String sku, String type, String packageName, Integer delayPayment) {
        ReqInApp reqInApp = new ReqInApp();
        reqInApp.setSku(sku);
        reqInApp.setType(type);
        reqInApp.setPackageName(packageName);
        // delayPayment may be null; Gson leaves null fields out by default, so the server then
        // receives no delayPayment key.
        reqInApp.setDelayPayment(delayPayment);

        return (SonContent) executeRequest(HostConfig.getHttpsHost(), "ws/inApp2/query", reqInApp, SonContent.class, ticket);
    }

    @Override
    public SonFactor makeFactor(String ticket, Long articleId, String type, String payment, String developerPayload, Integer delayPayment) {

        ReqFactor reqFactor = new ReqFactor();
        reqFactor.setArticleId(articleId);
        reqFactor.setType(type);
        reqFactor.setPayment(payment);
        reqFactor.setDeveloperPayload(developerPayload);
        reqFactor.setDelayPayment(delayPayment);

        return (SonFactor) executeRequest(HostConfig.getHttpsHost(), "ws/factor/make", reqFactor, SonFactor.class, ticket);
    }

    @Override
    public SonIPG getIpgParams(Long paymentId, String ticket) {

        ReqIPG reqIPG = new ReqIPG();
        reqIPG.setPaymentId(paymentId);

        return (SonIPG) executeRequest(HostConfig.getHttpsHost(), "ws/factor/ipgParams", reqIPG, SonIPG.class, ticket);
    }

    @Override
    public SonPaymentMethods getPaymentMethods(Long articleId) {

        // Only articleId is set, and no ticket is passed, so the payment methods are requested
        // without any user session.
        ReqFactor reqFactor = new ReqFactor();
        reqFactor.setArticleId(articleId);

        return (SonPaymentMethods) executeRequest(HostConfig.getHttpsHost(), "ws/factor/paymentMethods", reqFactor, SonPaymentMethods.class, null);
    }

    @Override
    public SonPurchaseList getPurchases(String ticket, String type, String packageName, String continuationToken) {

        ReqPurchases reqPurchases = new ReqPurchases();
        reqPurchases.setType(type);
        reqPurchases.setPackageName(packageName);
        // A null continuationToken is left out of the JSON body.
        reqPurchases.setContinuationToken(continuationToken);

        return (SonPurchaseList) executeRequest(HostConfig.getHttpsHost(), "ws/inApp2/purchases", reqPurchases, SonPurchaseList.class, ticket);
    }

    @Override
    public SonSkuDetails getSkuDetails(String skuList, String type, String packageName) {

        ReqSkuListDetail reqSkuListDetail = new ReqSkuListDetail();
        // The whole skuList travels as a single string field; nothing splits it on this side.
        reqSkuListDetail.setSkuList(skuList);
        reqSkuListDetail.setType(type);
        reqSkuListDetail.setPackageName(packageName);

        return (SonSkuDetails) executeRequest(HostConfig.getHttpsHost(), "ws/inApp2/skuDetails", reqSkuListDetail, SonSkuDetails.class, null);
    }

    @Override
    public SonSuccess getMsisdn() {
        ReqNumber reqNumber = new ReqNumber();
        // The current time in milliseconds is the only field set, so consecutive request bodies
        // differ.
        reqNumber.setTime(System.currentTimeMillis());

        // This is the only call that goes to the plain HTTP host; every other method here uses
        // HostConfig.getHttpsHost.
        return (SonSuccess) executeRequest(HostConfig.getHttpHost(), "ws/account/msisdn", reqNumber, SonSuccess.class, null);
    }

    @Override
    public SonSignUp getSignUpStatus(String ticket) {
        // No fields are set, so the request carries no data of its own beyond what the ticket
        // header supplies.
        ReqGeneric reqGeneric = new ReqGeneric();

        return (SonSignUp) executeRequest(HostConfig.getHttpsHost(), "ws/account/query", reqGeneric, SonSignUp.class, ticket);
    }

    @Override
    public SonSuccess consumePurchase(String ticket, String purchaseToken, String packageName) {
        ReqConsumePurchase reqConsumePurchase = new ReqConsumePurchase();
        reqConsumePurchase.setPurchaseToken(purchaseToken);
        reqConsumePurchase.setPackageName(packageName);

        return (SonSuccess) executeRequest(HostConfig.getHttpsHost(), "ws/inApp2/consumePurchase", reqConsumePurchase, SonSuccess.class, ticket);
    }

    @Override
    public SonSignIn verifySignIn(String mtnNum, String username, String mtnCode) {
        ReqMtn reqMtn = new ReqMtn();
        reqMtn.setMtnNum(mtnNum);
        reqMtn.setUsername(username);
        reqMtn.setMtnCode(mtnCode);

        // The same check as in registerMtn, here on a request that also carries the username and
        // the code.
        MtnRequestValidator.validate(reqMtn);

        return (SonSignIn) executeRequest(HostConfig.getHttpsHost(), "ws/mtn/verifysign", reqMtn, SonSignIn.class, null);
    }
}
