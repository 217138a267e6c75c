package com.navercorp.nid.login.crypto

import com.navercorp.nid.crypto.NidHmac
import nid.login.repository.OAuthParams

/**
 * The OAuth signature of a login request: the signing key is the consumer secret and the token
 * secret (empty without a token), each encoded and joined by "&". The result is URL-encoded to
 * go into a query.
 */
fun NidHmac.loginHmacSignature(base: String, consumerSecret: String, tokenSecret: String?): String =
    OAuthParams.encode(loginHmacSignatureWithoutUrlEncoder(base, consumerSecret, tokenSecret))

/**
 * The same signature, not URL-encoded, for requests whose parameters are encoded later.
 */
fun NidHmac.loginHmacSignatureWithoutUrlEncoder(base: String, consumerSecret: String, tokenSecret: String?): String =
    hmacSha1(OAuthParams.encode(consumerSecret) + "&" + OAuthParams.encode(tokenSecret ?: ""), base)
