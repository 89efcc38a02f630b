/*
 * Holds a login reply: session and user identity strings, a subscription flag, an SModel and a
 * Profile.
 */
package com.ixdetro.shamimsalamat.model.result.login;

import com.ixdetro.shamimsalamat.model.pojo.Profile;
import com.ixdetro.shamimsalamat.model.result.health.advice.SModel;

public class ResultLogin {

    public String id ,name ,email ,role, role_id,
    session_id,host,first_name,last_name,is_sys_admin,
    last_login_date,session_token;

    public boolean subscribed;

    public SModel sModel;

    public Profile profile;

}
