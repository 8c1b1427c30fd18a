package com.myapp.mymoviereview.api.UserRegitration;

/**
 * Reply to user_registration. No caller reads a field of it.
 */
public class UserRegResponse {
}
