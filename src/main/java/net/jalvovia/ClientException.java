/*
 * ApiException subtype that HttpClient throws when a request cannot reach the server.
 */
package net.jalvovia;

import androidx.annotation.NonNull;

import app.voicewriter.ApiException;

public class ClientException extends ApiException {

	protected ClientException(int errorCode, @NonNull  String message) {
		super(errorCode, message);
	}
}
