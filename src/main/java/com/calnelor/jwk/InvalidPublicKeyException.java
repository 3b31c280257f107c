package com.calnelor.jwk;

/**
 * A JSON web key that does not make a usable public key.
 */
public class InvalidPublicKeyException extends Exception {

    public InvalidPublicKeyException(String message, Throwable cause) {
        super(message, cause);
    }
}
