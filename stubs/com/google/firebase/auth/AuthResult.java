// Stand-in for Firebase Authentication's AuthResult (com.google.firebase:firebase-auth): the outcome
// of a sign-in.
package com.google.firebase.auth;

/**
 * Has only getUser; the library's AuthResult also gives getAdditionalUserInfo.
 */
public interface AuthResult {

    FirebaseUser getUser();
}
