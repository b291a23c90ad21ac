package streaming;

import java.security.GeneralSecurityException;

import javax.crypto.Cipher;

/**
 * JCE engines by algorithm name; CIPHER gives Ciphers.
 */
public final class EngineFactory {
    public static final EngineFactory CIPHER = new EngineFactory(new Policy((algorithm, provider) ->
            provider == null ? Cipher.getInstance(algorithm) : Cipher.getInstance(algorithm, provider)));

    /** How an engine is got: through an engine factory, from the default providers. */
    public static final class Policy {
        private final app.crypto.EngineFactory engine;

        public Policy(app.crypto.EngineFactory engine) {
            this.engine = engine;
        }

        public Object getInstance(String algorithm) throws GeneralSecurityException {
            return engine.create(algorithm, null);
        }
    }

    public final Policy policy;

    public EngineFactory(Policy policy) {
        this.policy = policy;
    }
}
