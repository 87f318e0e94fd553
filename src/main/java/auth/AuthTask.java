package auth;

/**
 * The platform's pages that a login opens through ActivityRouter: the login page, its account
 * confirmation (first step) and its choice of sign-in method (second step).
 */
public enum AuthTask {
    LOCAL_OAUTH, FIRST_STEP, SECOND_STEP
}
