package unnamed;

/** The account that signed in. */
public class AuthResult {
    private String userId;

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
