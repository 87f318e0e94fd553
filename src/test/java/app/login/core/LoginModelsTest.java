package app.login.core;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class LoginModelsTest {
    @Test
    public void payloadKeepsItsType() {
        assertEquals(2, new LoginModels.Payload(0, "ok", 2).getType());
    }
}
