package auth;

/** The platform's pages that a login opens through ActivityRouter. */
public enum AuthTask {
    LOCAL_OAUTH
}
