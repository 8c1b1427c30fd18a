package com.myapp.mymoviereview.api.updateProfile;

/**
 * Reply to updateUserProfile. Only the HTTP status is used; no field is read.
 */
public class UpdateProfileResponse {
}
