package com.myapp.mymoviereview.api.getConnectionDetails;

/**
 * Reply to json. No caller reads a field of it.
 */
public class getConnectionResponse {
}
