package com.myapp.mymoviereview.api.updateUserName;

/**
 * Reply to updateUserName. No caller reads a field of it.
 */
public class UpdateUserNameResponse {
}
