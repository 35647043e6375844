/*
 * The caller fills the three untyped slots, and then exactly one build method reads them. The key
 * builders cast parameters to the matching params record, check the SecretData length against its
 * keySize and wrap everything in a CryptoKey. The transport builder reads the same slots as
 * backend name, extras and priority. A slot of the wrong type fails with ClassCastException only
 * when a build method casts it.
 */
package builders;

import aead.AesEaxParams;
import aead.AesGcmParams;
import aead.AesGcmSivParams;
import core.SecretData;
import daead.AesSivParams;
import keys.CryptoKey;
import priority.PriorityMapping;
import runtime.TransportContextInfo;

import java.security.GeneralSecurityException;

// One builder for several kinds of value: a key, or a transport context. Each build method reads
// the three slots the way its kind needs them.
public final class MultiBuilder {
    /** The key material (SecretData), or a transport context's extras (byte[], or null). */
    public Object data;
    /** The key's id requirement (Integer, or null), or a transport context's PriorityMapping. */
    public Object qualifier;
    /** The key's parameters, or a transport context's backend name. */
    public Object parameters;

    /**
     * The variant and flag name the kind of value to build; each build method names its kind
     * itself, so neither is stored.
     */
    public MultiBuilder(int variant, boolean flag) {}

    public CryptoKey buildAesEaxKey() throws GeneralSecurityException {
        AesEaxParams params = (AesEaxParams) parameters;
        return buildKey(params.keySize(), params.variant());
    }

    public CryptoKey buildAesGcmKey() throws GeneralSecurityException {
        AesGcmParams params = (AesGcmParams) parameters;
        return buildKey(params.keySize(), params.variant());
    }

    public CryptoKey buildAesGcmSivKey() throws GeneralSecurityException {
        AesGcmSivParams params = (AesGcmSivParams) parameters;
        return buildKey(params.keySize(), params.variant());
    }

    public CryptoKey buildAesSivKey() throws GeneralSecurityException {
        AesSivParams params = (AesSivParams) parameters;
        return buildKey(params.keySize(), params.variant());
    }

    /**
     * The size is checked first, so a wrong-length key fails before CryptoKey's id requirement
     * check; for example, 16 bytes against a keySize of 32 throws.
     */
    private CryptoKey buildKey(int keySize, Enum<?> variant) throws GeneralSecurityException {
        CryptoKey.checkKeySize((SecretData) data, keySize);
        // The whole params record, not just the size, becomes the key's parameters; qualifier must
        // be an Integer or null.
        return new CryptoKey(parameters, variant, (Integer) qualifier, (SecretData) data);
    }

    /**
     * Writes into the same slot that the key builders read as parameters, so one builder should
     * not serve both kinds.
     */
    public MultiBuilder setBackendName(String backendName) {
        parameters = backendName;
        return this;
    }

    /**
     * A null extras or priority slot casts to null and passes into the record unchanged.
     */
    public TransportContextInfo buildTransportContext() {
        return new TransportContextInfo((String) parameters, (byte[]) data, (PriorityMapping) qualifier);
    }
}
