package com.mivilia.networkOp;

import java.util.Map;

import retrofit2.Call;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/*
 *  @RequestOp : RequestOp interface for network operations
 */
public interface RequestOp {

    //Start Request TextGroups
    @GET
    Call<String> getTextGroups(@Url String strUrl);
    //End Request TextGroups

    //Start Request Texts
    @GET
    Call<String> getTexts(@Url String strUrl, @QueryMap Map<String,String> fields);
    //End Request Texts

    //OTP API
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> callOtpApi(@Path("iv") String strIV, @FieldMap Map<String, String> fields);


    //2FA API
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> callTfaApi(@Path("iv") String strIV, @FieldMap Map<String, String> fields);


    //Start Request Get Languages List
    @GET
    Call<String> getLanguages(@Url String strUrl);
    //End Request Get Languages List

    //Start API to get Account Avatars List
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> getAccountAvatars(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End API to get Account Avatars List


    //Start API to get Account Languages List
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> getAccountLanguages(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End API to get Account Languages List


    //Start API to get Account Countries List
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> getAccountCountries(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End API to get Account Countries List


    //Start : Get New Account Confirmation Code
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> accountOtp(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Get New Account Confirmation Code

    //Start : Verify New Account Code
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> callNewAccountActivate(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Verify New Account Code

    //Start : New Account Auto Self-Sign-In (self-service login)
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> newAccountAutoSelfSignIn(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : New Account Auto Self-Sign-In

    //Start : Resend New Account Confirmation Code
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> resendNewAccountCode(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Resend New Account Confirmation Code


    //Start : Get Account Information
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> getAccount(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Get Account Information


    //Start : Call Set Account
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> setAccount(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Set Account

    //Start : Call Edit Account
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> editAccount(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Edit Account

    //Start : Call Edit Pin
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> editPin(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Edit Pin

    //Start : Call Verify Pin
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> verifyPin(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Verify Pin

    //Start : Call Edit Passcode
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> editPasscode(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Edit Passcode

    //Start : Call Verify Passcode
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> verifyPasscode(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Verify Passcode

    //Start : Call Edit Protected
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> editProtected(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Edit Protected

    //Start : Call Verify Password
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> verifyPassword(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Verify Password


    //Start : Call Edit Password
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> editPassword(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Edit Password

    //Start : Call Close Account
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> closeAccount(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Close Account


    //Start : Call Forgot Password
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> forgotPassword(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Forgot Password

    //Start : Call Forgot Password > New Password
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> forgotPwdNewPwd(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Forgot Password > New Password

    //Start : Call New Password Code
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> newPasswordCode(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call New Password Code

    //Start : Call Verify New Password Code
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> verifyPasswordCode(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Verify New Password Code

    //Start : Call Set New Password
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> setNewPassword(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Set New Password


    //Start : Call Set New Password Set
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> setNewPasswordSet(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Set New Password Set



    //Start : Call Verify Detail for SMS, Missed Call or Whatsapp Call Verification
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> verifyDetail(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Verify Detail for SMS, Missed Call or Whatsapp Call Verification


    //Start : Call Account Confirm for Missed Call or Whatsapp Call Confirmation
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> accountConfirm(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Account Confirm for Missed Call or Whatsapp Call Confirmation


    //Start : Call Verify User > Password Account > Verify; without OTP code
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> verifyAccount(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Call Verify User > Password Account > Verify; without OTP code


    //Start : Login
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> callLogin(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Login

    //Start : Logout
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> logout(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Logout

    //Start : Logout Device
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> logoutDevice(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Logout Device


    //Start : Get Device Information
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> getDevice(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Get Device Information


    //Start  : Get Devices Information
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> getDevices(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Get Devices Information


    //Start : Get System AppData Information
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> getAppData(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Get System AppData Information


    //Start : Ping Server
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> ping(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Ping Server



    //Start : Get Feedbacks Information
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> getFeedbacks(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Get Feedbacks Information


    //Start : Add Feedback Information
    @FormUrlEncoded
    @POST("/{iv}")
    Call<String> addFeedback(@Path("iv") String strIV, @FieldMap Map<String, String> fields);
    //End : Add Feedback Information

}
