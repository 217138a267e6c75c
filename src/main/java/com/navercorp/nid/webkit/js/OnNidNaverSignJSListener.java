/*
 * Declares the JavaScript bridge methods exposed to web pages under the interface name NaverSign.
 * Each method carries an NidAbsJSInterface annotation giving its script-visible name, and most
 * take a JSON or argument string from the page.
 */
package com.navercorp.nid.webkit.js;

import androidx.annotation.Keep;

import com.navercorp.nid.webkit.annotation.NidAbsJSInterface;

/**
 * Keep stops code shrinking from stripping or renaming these methods.
 */
@Keep
public interface OnNidNaverSignJSListener extends OnNidJavaScriptInterface {
    String INTERFACE_NAME = "NaverSign";

    /**
     * Both overloads share the script name singleSignAuth and differ only in whether an argument
     * string is passed.
     */
    @NidAbsJSInterface(name = "singleSignAuth")
    void singleSignAuth();

    @NidAbsJSInterface(name = "singleSignAuth")
    void singleSignAuth(String args);

    @NidAbsJSInterface(name = "onSuccess")
    void onSuccess(String json);

    @NidAbsJSInterface(name = "onFailure")
    void onFailure(String json);

    @NidAbsJSInterface(name = "initReg")
    void initReg(String provider);

    @NidAbsJSInterface(name = "reg")
    void reg();

    @NidAbsJSInterface(name = "initAuth")
    void initAuth(String args);

    @NidAbsJSInterface(name = "auth")
    void auth();

    @NidAbsJSInterface(name = "regAndAuth")
    void regAndAuth(String json);

    @NidAbsJSInterface(name = "cancel")
    void cancel();

    @NidAbsJSInterface(name = "startNaverCert")
    void startNaverCert(String json);

    @NidAbsJSInterface(name = "invoke")
    void invoke(String json);

    @NidAbsJSInterface(name = "isExistCertificates")
    void isExistCertificates(String json);

    @NidAbsJSInterface(name = "getCertTypeList")
    void getCertTypeList(String json);

    @NidAbsJSInterface(name = "certificateVerify")
    void certificateVerify(String json);
}
