/*
 * Turns one integer, fixed at construction, into one of several callback roles, each reached
 * through a different interface method. The roles are: parsing serialized Tink key protos into
 * typed AEAD and deterministic-AEAD key objects; choosing a Firestore component provider or
 * reading transport contexts from SQLite; forwarding Flutter channel messages onto a thread pool;
 * returning registrar components; and adapting Firestore task results. Most methods switch on the
 * same final field, and any value they do not list falls to that method's default branch. Apart
 * from that field nothing is shared between calls, because each call builds its own builders,
 * lists and callbacks. Every key-parsing branch runs the same steps in order: check the type URL,
 * decode the proto, require version 0, check sizes, map the output prefix, then assemble
 * parameters and key with the serialization's id requirement.
 */
package app.crypto.serialization;

import aead.AeadVariant;
import aead.AesCtrHmacAeadParams;
import aead.AesEaxParams;
import aead.AesGcmParams;
import aead.AesGcmSivParams;
import aead.ChaCha20Poly1305Keys;
import aead.HashTypes;
import aead.XChaCha20Poly1305Keys;

import builders.MultiBuilder;

import callbacks.ReplyCallback;

import channel.MessageHandler;

import core.Reply;
import core.SecretData;

import daead.AesSivParams;
import daead.AesSivVariant;
import daead.AesSivVariants;

import enums.IntEnums;

import firestore.CacheSettings;
import firestore.FirestoreErrorCode;
import firestore.FirestoreException;
import firestore.FirestoreSettings;
import firestore.FirestoreTask;
import firestore.PersistentCacheSettings;

import inject.ValueProvider;

import keybuild.KeyAssembler;

import keyformat.KeyParser;
import keyformat.KeySerialization;

import keys.CryptoKey;
import keys.SecretAccess;

import model.MaybeDocument;

import pigeon.PigeonApi;
import pigeon.PigeonApp;
import pigeon.PigeonSource;

import priority.PriorityMapping;

import proto.AesCtrHmacAeadKeyProto;
import proto.AesEaxKeyProto;
import proto.AesGcmKeyProto;
import proto.AesGcmSivKeyProto;
import proto.AesSivKeyProto;
import proto.ChaCha20Poly1305KeyProto;
import proto.OutputPrefixTypeProto;
import proto.XChaCha20Poly1305KeyProto;

import providers.MemoryComponentProvider;
import providers.QueuedCall;
import providers.SqliteComponentProvider;

import registry.ComponentFactory;

import rpc.RpcChannel;
import rpc.StatusException;
import rpc.StatusRuntimeException;

import runners.PluginCall;

import runtime.TransportContextInfo;
import runtime.ValueBuilder;

import schedule.ScheduleCallback;

import store.StoreFunction;

import tasks.SettingTask;

import util.Function;
import util.StatusUtil;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Base64;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.crypto.tink.shaded.protobuf.ByteString;
import com.google.crypto.tink.shaded.protobuf.ExtensionRegistryLite;
import com.google.crypto.tink.shaded.protobuf.InvalidProtocolBufferException;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.firestore.FirestoreRegistrar;

import io.flutter.plugins.firebase.core.FlutterFirebasePlugin;

import java.security.GeneralSecurityException;
import java.security.InvalidAlgorithmParameterException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

// One class serving several callback roles; `variant` selects which behaviour runs.
public final class TinkKeyParser implements ValueProvider, MessageHandler, Function, StoreFunction, Continuation, KeyParser, ScheduleCallback, OnSuccessListener, ComponentFactory {
    /**
     * Read by parseKey, apply, dispatchAsync, getComponents and then, and the same number means
     * different things in each. For example, 12 selects AES-GCM parsing in parseKey but falls to
     * the SQLite default in apply and to the Firestore registrar in getComponents.
     */
    public final int variant;

    /**
     * Stores the role selector; the choice of variant decides which interface method of the
     * instance is meaningful to call.
     */
    public TinkKeyParser(int variant) {
        this.variant = variant;
    }

    public TinkKeyParser(PigeonApi api, int variant) {
        this.variant = variant;
    }

    // Output prefix ordinals: 1 = TINK, 2 = LEGACY (parsed as CRUNCHY), 3 = RAW (no prefix), 4 = CRUNCHY.
    @Override
    public CryptoKey parseKey(KeySerialization serialization) throws GeneralSecurityException {
        // Fetched once and handed to every SecretData.copyFrom call in the chosen branch so the
        // raw key bytes can be wrapped as secret data.
        SecretAccess secretKeyAccess = SecretAccess.instance;
        switch (variant) {
            // AES-EAX branch. A wrong type URL raises IllegalArgumentException, an unchecked
            // exception, so callers that catch only GeneralSecurityException will not intercept
            // it.
            case 11:
            if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesEaxKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to AesEaxParameters.parseParameters");
            }
            try {
                // Decodes with an empty extension registry. Malformed bytes raise
                // InvalidProtocolBufferException, which the catch at the end of this branch turns
                // into a GeneralSecurityException with a fixed message.
                AesEaxKeyProto keyProto = AesEaxKeyProto.parseFrom((ByteString) serialization.value, ExtensionRegistryLite.getEmptyRegistry());
                // Keys with any other version number are refused before their fields are read.
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                // Placeholder value; each non-throwing case of the prefix switch below overwrites
                // it.
                AeadVariant prefixType = AeadVariant.AES_EAX_NO_PREFIX;
                // The AES size is the byte length of the stored key. A 20-byte key fails here with
                // InvalidAlgorithmParameterException, a GeneralSecurityException subclass, so it
                // passes straight through the catch, which handles only protobuf errors.
                int size = keyProto.getKeyValue().size();
                if (size != 16 && size != 24 && size != 32) {
                    throw new InvalidAlgorithmParameterException(String.format(
                            "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", size));
                }
                // The IV size comes from the proto's params, not from the key bytes. A value of 12
                // or 16 passes; 8 throws.
                int ivSize = keyProto.getParams().getIvSize();
                if (ivSize != 12 && ivSize != 16) {
                    throw new GeneralSecurityException(String.format(
                            "Invalid IV size in bytes %d; acceptable values have 12 or 16 bytes", ivSize));
                }
                OutputPrefixTypeProto outputPrefixType = (OutputPrefixTypeProto) serialization.outputPrefixType;
                // Switches on the enum's ordinal position. Ordinal 0 and anything past 4 reach the
                // default, whose message reports getNumber() rather than the ordinal.
                switch (outputPrefixType.ordinal()) {
                    case 1: prefixType = AeadVariant.AES_EAX_TINK; break;
                    case 2: prefixType = AeadVariant.AES_EAX_CRUNCHY; break;
                    case 3: prefixType = AeadVariant.AES_EAX_NO_PREFIX; break;
                    case 4: prefixType = AeadVariant.AES_EAX_CRUNCHY; break;
                    default:
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                }
                // The third argument is fixed at 16 whatever the proto holds; the size and IV size
                // come from the checks above.
                AesEaxParams params = new AesEaxParams(size, ivSize, 16, prefixType);
                // The builder fields are cleared first and then set to the parameters, a fresh
                // copy of the key bytes and the serialization's id requirement. A null id
                // requirement passes through the Integer cast as null.
                MultiBuilder keyBuilder = new MultiBuilder(21, false);
                keyBuilder.data = null;
                keyBuilder.qualifier = null;
                keyBuilder.parameters = params;
                keyBuilder.data = SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), secretKeyAccess);
                keyBuilder.qualifier = (Integer) serialization.idRequirement;
                // The builder joins parameters, secret bytes and id requirement into the returned
                // key; any checks it makes happen inside that call.
                return keyBuilder.buildAesEaxKey();
            } catch (InvalidProtocolBufferException parseError) {
                throw new GeneralSecurityException("Parsing AesEaxcKey failed");
            }
            // AES-CTR-HMAC branch. Its key holds two sub-keys, an AES-CTR key and an HMAC key, and
            // each is validated and copied separately.
            case 10:
            if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesCtrHmacAeadKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to AesCtrHmacAeadProtoSerialization.parseKey");
            }
            try {
                AesCtrHmacAeadKeyProto keyProto = AesCtrHmacAeadKeyProto.parseFrom((ByteString) serialization.value, ExtensionRegistryLite.getEmptyRegistry());
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                // Collects four sizes, a hash type and a prefix variant. Every field is cleared
                // before being filled so that nothing set earlier on the builder leaks into these
                // parameters.
                ValueBuilder builder = new ValueBuilder(2);
                builder.aesKeySize = null;
                builder.hmacKeySize = null;
                builder.tagSize = null;
                builder.hashType = null;
                AeadVariant prefixType = AeadVariant.AES_CTR_HMAC_NO_PREFIX;
                builder.variant = prefixType;
                // The AES part allows the same 16, 24 or 32 bytes as the other AES branches.
                int aesKeySize = keyProto.getAesCtrKey().getKeyValue().size();
                if (aesKeySize != 16 && aesKeySize != 24 && aesKeySize != 32) {
                    throw new InvalidAlgorithmParameterException(String.format(
                            "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", aesKeySize));
                }
                builder.aesKeySize = aesKeySize;
                // The HMAC key has only a lower bound: 16 bytes passes, 15 throws, and 64 is
                // accepted.
                int hmacKeySize = keyProto.getHmacKey().getKeyValue().size();
                if (hmacKeySize < 16) {
                    throw new InvalidAlgorithmParameterException(String.format(
                            "Invalid key size in bytes %d; HMAC key must be at least 16 bytes", hmacKeySize));
                }
                builder.hmacKeySize = hmacKeySize;
                // The tag size is read from the HMAC params. A 16-byte tag passes and 8 throws; no
                // upper bound is checked here.
                int tagSize = keyProto.getHmacKey().getParams().getTagSize();
                if (tagSize < 10) {
                    throw new GeneralSecurityException(String.format(
                            "Invalid tag size in bytes %d; must be at least 10 bytes", tagSize));
                }
                builder.tagSize = tagSize;
                // The hash enum stored in the proto is translated into the parameter-side hash
                // type.
                builder.hashType = HashTypes.fromProto(keyProto.getHmacKey().getParams().getHash());
                OutputPrefixTypeProto outputPrefixType = (OutputPrefixTypeProto) serialization.outputPrefixType;
                switch (outputPrefixType.ordinal()) {
                    case 1: prefixType = AeadVariant.AES_CTR_HMAC_TINK; break;
                    case 2: prefixType = AeadVariant.AES_CTR_HMAC_CRUNCHY; break;
                    case 3: prefixType = AeadVariant.AES_CTR_HMAC_NO_PREFIX; break;
                    case 4: prefixType = AeadVariant.AES_CTR_HMAC_CRUNCHY; break;
                    default:
                        throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                }
                // Replaces the NO_PREFIX placeholder assigned earlier with the variant chosen by
                // the switch.
                builder.variant = prefixType;
                // Parameters are built before the key assembler is filled, so any failure in the
                // parameter step stops the branch before any secret bytes are copied.
                AesCtrHmacAeadParams params = builder.buildAesCtrHmacAeadParams();
                KeyAssembler keyBuilder = new KeyAssembler(6, false);
                keyBuilder.aesKeyBytes = null;
                keyBuilder.hmacKeyBytes = null;
                keyBuilder.idRequirement = null;
                keyBuilder.parameters = params;
                // The AES and HMAC bytes are copied into two independent SecretData objects, one
                // per sub-key.
                keyBuilder.aesKeyBytes = SecretData.copyFrom(keyProto.getAesCtrKey().getKeyValue().toByteArray(), secretKeyAccess);
                keyBuilder.hmacKeyBytes = SecretData.copyFrom(keyProto.getHmacKey().getKeyValue().toByteArray(), secretKeyAccess);
                keyBuilder.idRequirement = (Integer) serialization.idRequirement;
                return keyBuilder.buildAesCtrHmacAeadKey();
            } catch (InvalidProtocolBufferException parseError) {
                throw new GeneralSecurityException("Parsing AesCtrHmacAeadKey failed");
            }

            // AES-GCM branch. Unlike AES-EAX, it reads no IV size from the proto.
            case 12:
                if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesGcmKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmParameters.parseParameters");
                }
                try {
                    AesGcmKeyProto keyProto = AesGcmKeyProto.parseFrom((ByteString) serialization.value, ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    AeadVariant prefixType = AeadVariant.AES_GCM_NO_PREFIX;
                    int size = keyProto.getKeyValue().size();
                    if (size != 16 && size != 24 && size != 32) {
                        throw new InvalidAlgorithmParameterException(String.format(
                                "Invalid key size %d; only 16-byte, 24-byte and 32-byte AES keys are supported", size));
                    }
                    OutputPrefixTypeProto outputPrefixType = (OutputPrefixTypeProto) serialization.outputPrefixType;
                    switch (outputPrefixType.ordinal()) {
                        case 1: prefixType = AeadVariant.AES_GCM_TINK; break;
                        case 2: prefixType = AeadVariant.AES_GCM_CRUNCHY; break;
                        case 3: prefixType = AeadVariant.AES_GCM_NO_PREFIX; break;
                        case 4: prefixType = AeadVariant.AES_GCM_CRUNCHY; break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                    }
                    // The IV size 12 and tag size 16 are fixed here; only the key size and prefix
                    // variant vary. For example, a 32-byte key with TINK prefix gives (32, 12, 16,
                    // AES_GCM_TINK).
                    AesGcmParams params = new AesGcmParams(size, 12, 16, prefixType);
                    MultiBuilder keyBuilder = new MultiBuilder(22, false);
                    keyBuilder.data = null;
                    keyBuilder.qualifier = null;
                    keyBuilder.parameters = params;
                    keyBuilder.data = SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), secretKeyAccess);
                    keyBuilder.qualifier = (Integer) serialization.idRequirement;
                    return keyBuilder.buildAesGcmKey();
                } catch (InvalidProtocolBufferException parseError) {
                    throw new GeneralSecurityException("Parsing AesGcmKey failed");
                }

            // AES-GCM-SIV branch, which follows the AES-GCM steps except for the size check.
            case 13:
                if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesGcmSivKey")) {
                    throw new IllegalArgumentException("Wrong type URL in call to AesGcmSivParameters.parseParameters");
                }
                try {
                    AesGcmSivKeyProto keyProto = AesGcmSivKeyProto.parseFrom((ByteString) serialization.value, ExtensionRegistryLite.getEmptyRegistry());
                    if (keyProto.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    AeadVariant prefixType = AeadVariant.AES_GCM_SIV_NO_PREFIX;
                    int size = keyProto.getKeyValue().size();
                    // Here 24 bytes is rejected, whereas the EAX and GCM branches accept it.
                    if (size != 16 && size != 32) {
                        throw new InvalidAlgorithmParameterException(String.format(
                                "Invalid key size %d; only 16-byte and 32-byte AES keys are supported", size));
                    }
                    OutputPrefixTypeProto outputPrefixType = (OutputPrefixTypeProto) serialization.outputPrefixType;
                    switch (outputPrefixType.ordinal()) {
                        case 1: prefixType = AeadVariant.AES_GCM_SIV_TINK; break;
                        case 2: prefixType = AeadVariant.AES_GCM_SIV_CRUNCHY; break;
                        case 3: prefixType = AeadVariant.AES_GCM_SIV_NO_PREFIX; break;
                        case 4: prefixType = AeadVariant.AES_GCM_SIV_CRUNCHY; break;
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                    }
                    // The parameters carry just the key size and variant; no IV or tag sizes are
                    // passed.
                    AesGcmSivParams params = new AesGcmSivParams(size, prefixType);
                    MultiBuilder keyBuilder = new MultiBuilder(23, false);
                    keyBuilder.data = null;
                    keyBuilder.qualifier = null;
                    keyBuilder.parameters = params;
                    keyBuilder.data = SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), secretKeyAccess);
                    keyBuilder.qualifier = (Integer) serialization.idRequirement;
                    return keyBuilder.buildAesGcmSivKey();
                } catch (InvalidProtocolBufferException parseError) {
                    throw new GeneralSecurityException("Parsing AesGcmSivKey failed");
                }
            // ChaCha20-Poly1305 branch. No key length is checked here; the copied bytes go
            // straight to ChaCha20Poly1305Keys.create.
            case 14:
                if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.ChaCha20Poly1305Key")) {
                    throw new IllegalArgumentException("Wrong type URL in call to ChaCha20Poly1305Parameters.parseParameters");
                }
                try {
                    ChaCha20Poly1305KeyProto chaChaKey = ChaCha20Poly1305KeyProto.parseFrom((ByteString) serialization.value, ExtensionRegistryLite.getEmptyRegistry());
                    if (chaChaKey.getVersion() != 0) {
                        throw new GeneralSecurityException("Only version 0 keys are accepted");
                    }
                    OutputPrefixTypeProto outputPrefixType = (OutputPrefixTypeProto) serialization.outputPrefixType;
                    // Each case returns at once instead of setting a variable. Ordinals 2 and 4
                    // both produce the CRUNCHY variant.
                    switch (outputPrefixType.ordinal()) {
                        case 1: return ChaCha20Poly1305Keys.create(AeadVariant.CHACHA20_POLY1305_TINK, SecretData.copyFrom(chaChaKey.getKeyValue().toByteArray(), secretKeyAccess), (Integer) serialization.idRequirement);
                        case 2: return ChaCha20Poly1305Keys.create(AeadVariant.CHACHA20_POLY1305_CRUNCHY, SecretData.copyFrom(chaChaKey.getKeyValue().toByteArray(), secretKeyAccess), (Integer) serialization.idRequirement);
                        case 3: return ChaCha20Poly1305Keys.create(AeadVariant.CHACHA20_POLY1305_NO_PREFIX, SecretData.copyFrom(chaChaKey.getKeyValue().toByteArray(), secretKeyAccess), (Integer) serialization.idRequirement);
                        case 4: return ChaCha20Poly1305Keys.create(AeadVariant.CHACHA20_POLY1305_CRUNCHY, SecretData.copyFrom(chaChaKey.getKeyValue().toByteArray(), secretKeyAccess), (Integer) serialization.idRequirement);
                        default:
                            throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                    }
                } catch (InvalidProtocolBufferException parseError) {
                    throw new GeneralSecurityException("Parsing ChaCha20Poly1305Key failed");
                }

            // XChaCha20-Poly1305 parsing lives in its own method below.
            case 15:
                return parseXChaCha20Poly1305Key(serialization);

            // AES-SIV branch, reached by any variant not listed above, including 0 through 9 and
            // anything from 16 up.
            default:
            if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.AesSivKey")) {
                throw new IllegalArgumentException("Wrong type URL in call to AesSivParameters.parseParameters");
            }
            try {
                AesSivKeyProto keyProto = AesSivKeyProto.parseFrom((ByteString) serialization.value, ExtensionRegistryLite.getEmptyRegistry());
                if (keyProto.getVersion() != 0) {
                    throw new GeneralSecurityException("Only version 0 keys are accepted");
                }
                int size = keyProto.getKeyValue().size();
                // The accepted sizes are 32, 48 and 64 bytes, not the 16/24/32 of the other
                // branches. A 16-byte key throws here.
                if (size != 32 && size != 48 && size != 64) {
                    throw new InvalidAlgorithmParameterException(String.format(
                            "Invalid key size %d; only 32-byte, 48-byte and 64-byte AES-SIV keys are supported", size));
                }
                OutputPrefixTypeProto outputPrefixType = (OutputPrefixTypeProto) serialization.outputPrefixType;
                // The prefix is looked up in a shared map instead of switching on the ordinal, so
                // which prefixes are supported depends on that map's entries.
                Map variants = AesSivVariants.byOutputPrefix;
                // containsKey and the null check below handle different cases. A prefix missing
                // from the map reports the prefix number, while a key present with a null value
                // reports that the variant is not set.
                if (!variants.containsKey(outputPrefixType)) {
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
                }
                AesSivVariant aesSivVariant = (AesSivVariant) variants.get(outputPrefixType);
                if (aesSivVariant == null) {
                    throw new GeneralSecurityException("Variant is not set");
                }
                AesSivParams params = new AesSivParams(size, aesSivVariant);
                MultiBuilder keyBuilder = new MultiBuilder(29, false);
                keyBuilder.data = null;
                keyBuilder.qualifier = null;
                keyBuilder.parameters = params;
                keyBuilder.data = SecretData.copyFrom(keyProto.getKeyValue().toByteArray(), secretKeyAccess);
                keyBuilder.qualifier = (Integer) serialization.idRequirement;
                return keyBuilder.buildAesSivKey();
            } catch (InvalidProtocolBufferException parseError) {
                throw new GeneralSecurityException("Parsing AesSivKey failed");
            }
        }
    }

    /**
     * Follows the ChaCha20-Poly1305 steps, but first picks the variant in a switch and then makes
     * a single create call with a fresh copy of the key bytes. As in parseKey, a protobuf decoding
     * failure becomes a GeneralSecurityException, while a wrong type URL stays an
     * IllegalArgumentException.
     */
    private CryptoKey parseXChaCha20Poly1305Key(KeySerialization serialization) throws GeneralSecurityException {
        SecretAccess secretKeyAccess = SecretAccess.instance;
        if (!((String) serialization.typeUrl).equals("type.googleapis.com/google.crypto.tink.XChaCha20Poly1305Key")) {
            throw new IllegalArgumentException("Wrong type URL in call to XChaCha20Poly1305Parameters.parseParameters");
        }
        try {
            XChaCha20Poly1305KeyProto xChaChaKey = XChaCha20Poly1305KeyProto.parseFrom((ByteString) serialization.value, ExtensionRegistryLite.getEmptyRegistry());
            if (xChaChaKey.getVersion() != 0) {
                throw new GeneralSecurityException("Only version 0 keys are accepted");
            }
            OutputPrefixTypeProto outputPrefixType = (OutputPrefixTypeProto) serialization.outputPrefixType;
            AeadVariant prefixType;
            // Ordinals 2 and 4 both map to CRUNCHY, 3 to no prefix and 1 to TINK; any other
            // ordinal throws before any key bytes are copied.
            switch (outputPrefixType.ordinal()) {
                case 1: prefixType = AeadVariant.XCHACHA20_POLY1305_TINK; break;
                case 2: prefixType = AeadVariant.XCHACHA20_POLY1305_CRUNCHY; break;
                case 3: prefixType = AeadVariant.XCHACHA20_POLY1305_NO_PREFIX; break;
                case 4: prefixType = AeadVariant.XCHACHA20_POLY1305_CRUNCHY; break;
                default:
                    throw new GeneralSecurityException("Unable to parse OutputPrefixType: " + outputPrefixType.getNumber());
            }
            return XChaCha20Poly1305Keys.create(prefixType, SecretData.copyFrom(xChaChaKey.getKeyValue().toByteArray(), secretKeyAccess), (Integer) serialization.idRequirement);
        } catch (InvalidProtocolBufferException parseError) {
            throw new GeneralSecurityException("Parsing XChaCha20Poly1305Key failed");
        }
    }

    @Override
    public Object apply(Object object) {
        // Variant 5 maps Firestore settings to a component provider; every other variant treats
        // the argument as an open SQLite database.
        switch (variant) {
            case 5:
                {
                    FirestoreSettings settings = (FirestoreSettings) object;
                    // With cacheSettings null, the persistence flag decides: true gives SQLite and
                    // false gives memory. With a non-persistent CacheSettings object, memory is
                    // chosen even when persistenceEnabled is true.
                    CacheSettings cacheSettings = settings.cacheSettings;
                    // Explicit cache settings take precedence over the persistence flag.
                    return (cacheSettings != null ? cacheSettings instanceof PersistentCacheSettings : settings.persistenceEnabled)
                            ? new SqliteComponentProvider(settings)
                            : new MemoryComponentProvider(settings);
                }

            default:
                // The caller owns the database and it is not closed here; only the cursor opened
                // below is.
                SQLiteDatabase database = (SQLiteDatabase) object;
                // The inner join on events means only contexts with at least one event are
                // returned. DISTINCT makes a context with many events appear once.
                Cursor cursor = database.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]);
                try {
                    ArrayList contexts = new ArrayList();
                    // Column 0, the id, is selected but never read; columns 1 to 3 supply the
                    // backend name, priority and extras.
                    while (cursor.moveToNext()) {
                        MultiBuilder contextBuilder = TransportContextInfo.builder();
                        contextBuilder.setBackendName(cursor.getString(1));
                        // The stored integer priority is turned back into its enum value through
                        // PriorityMapping.
                        contextBuilder.qualifier = PriorityMapping.valueOf(cursor.getInt(2));
                        String extras = cursor.getString(3);
                        // Extras are stored as Base64 text and decoded back to bytes. A null
                        // column stays null instead of becoming an empty array.
                        contextBuilder.data = extras == null ? null : Base64.decode(extras, Base64.DEFAULT);
                        contexts.add(contextBuilder.buildTransportContext());
                    }
                    return contexts;
                } finally {
                    // Runs even if a decode or build step throws part-way through, so the cursor
                    // is never left open.
                    cursor.close();
                }
        }
    }

    // Each variant unpacks the channel arguments and runs the matching call on the plugin's thread pool.
    @Override
    public void dispatchAsync(Object input, Reply reply) {
        // Each case builds a new output list and a ReplyCallback holding it and the reply. The
        // task is then queued and the method returns; nothing is sent to the reply from this
        // method itself.
        switch (variant) {
            case 20: {
                ArrayList<Object> output = new ArrayList<>();
                // The channel arguments arrive as a positional list. A wrong type or a missing
                // index fails with ClassCastException or IndexOutOfBoundsException on the calling
                // thread, before anything is queued.
                ArrayList<Object> args = (ArrayList) input;
                PigeonApp app = (PigeonApp) args.get(0);
                List writes = (List) args.get(1);
                ReplyCallback callback = new ReplyCallback(output, reply, 18);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginCall(app, writes, callback, 16));
                return;
            }

            case 21: {
                ArrayList<Object> output = new ArrayList<>();
                ArrayList<Object> args = (ArrayList) input;
                PigeonApp app = (PigeonApp) args.get(0);
                String queryName = (String) args.get(1);
                PigeonSource source = (PigeonSource) args.get(2);
                ReplyCallback callback = new ReplyCallback(output, reply, 20);
                FlutterFirebasePlugin.cachedThreadPool.execute(new QueuedCall(app, queryName, callback, source, 5));
                return;
            }

            case 22: {
                ArrayList<Object> output = new ArrayList<>();
                ArrayList<Object> args = (ArrayList) input;
                PigeonApp app = (PigeonApp) args.get(0);
                // The integer argument indexes into an enum value array. An out-of-range index or
                // a null argument throws here, on the caller's thread, and no task is queued.
                int level = IntEnums.values(3)[(Integer) args.get(1)];
                ReplyCallback callback = new ReplyCallback(output, reply, 19);
                FlutterFirebasePlugin.cachedThreadPool.execute(new SettingTask(app, level, 1, callback));
                return;
            }

            case 23: {
                ArrayList<Object> output = new ArrayList<>();
                // Variants 23 to 27 need only the app argument and differ in the task code and
                // callback code they pass.
                PigeonApp app = (PigeonApp) ((ArrayList) input).get(0);
                ReplyCallback callback = new ReplyCallback(output, reply, 21);
                FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTask(22, app, callback));
                return;
            }

            case 24: {
                ArrayList<Object> output = new ArrayList<>();
                PigeonApp app = (PigeonApp) ((ArrayList) input).get(0);
                ReplyCallback callback = new ReplyCallback(output, reply, 22);
                FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTask(23, app, callback));
                return;
            }

            case 25: {
                ArrayList<Object> output = new ArrayList<>();
                PigeonApp app = (PigeonApp) ((ArrayList) input).get(0);
                ReplyCallback callback = new ReplyCallback(output, reply, 23);
                FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTask(26, app, callback));
                return;
            }

            case 26: {
                ArrayList<Object> output = new ArrayList<>();
                PigeonApp app = (PigeonApp) ((ArrayList) input).get(0);
                ReplyCallback callback = new ReplyCallback(output, reply, 24);
                FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTask(28, app, callback));
                return;
            }

            case 27: {
                ArrayList<Object> output = new ArrayList<>();
                PigeonApp app = (PigeonApp) ((ArrayList) input).get(0);
                ReplyCallback callback = new ReplyCallback(output, reply, 25);
                FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTask(27, app, callback));
                return;
            }

            case 28: {
                ArrayList<Object> output = new ArrayList<Object>();
                ArrayList<Object> args = (ArrayList) input;
                PigeonApp app = (PigeonApp) args.get(0);
                String indexConfiguration = (String) args.get(1);
                ReplyCallback callback = new ReplyCallback(output, reply, 26);
                FlutterFirebasePlugin.cachedThreadPool.execute(new PluginCall(app, indexConfiguration, callback, 12));
                return;
            }

            default: {
                ArrayList<Object> output = new ArrayList<Object>();
                // The default expects a single Boolean argument and, unlike the other cases,
                // passes no app.
                Boolean loggingEnabled = (Boolean) ((ArrayList) input).get(0);
                ReplyCallback callback = new ReplyCallback(output, reply, 27);
                FlutterFirebasePlugin.cachedThreadPool.execute(new FirestoreTask(24, loggingEnabled, callback));
                return;
            }
        }
    }

    @Override
    public Object getComponents(KeySerialization container) {
        // The container is passed unchanged to a static registrar method: variants 0, 1 and 2 use
        // the transport registrar, and every other value uses the Firestore registrar.
        switch (variant) {
            case 0: return TransportRegistrar.c(container);
            case 1: return TransportRegistrar.b(container);
            case 2: return TransportRegistrar.a(container);
            default: return FirestoreRegistrar.a(container);
        }
    }

    @Override
    public Object get() {
        // Throws on every call, so an instance used as a ValueProvider never yields a value.
        throw new IllegalStateException();
    }

    /**
     * The success result must be an RpcChannel, which is shut down; any other type throws
     * ClassCastException.
     */
    @Override
    public void onSuccess(Object object) {
        ((RpcChannel) object).shutdown();
    }

    /**
     * Errors are ignored, so nothing is recorded or rethrown on this path.
     */
    @Override
    public void onError(Exception exception) {}

    @Override
    public Object then(Task task) throws Exception {
        // Variant 8 interprets a cached document lookup, variant 9 re-wraps a task's outcome, and
        // every other variant passes through success or converts failures.
        switch (variant) {
            case 8: {
                // getResult throws if the task failed, so a failed lookup never reaches the
                // document checks.
                MaybeDocument result = (MaybeDocument) task.getResult();
                // Three outcomes are possible: a found document is returned, a confirmed missing
                // document gives null, and any other state throws UNAVAILABLE.
                if (!result.isFoundDocument()) {
                    if (!result.isNoDocument()) {
                        throw new FirestoreException("Failed to get document from cache. (However, this document may exist on the server. Run again without setting source to CACHE to attempt to retrieve the document from the server.)",
                                FirestoreErrorCode.UNAVAILABLE);
                    }
                    result = null;
                }
                return result;
            }
            case 9:
                // The success value is discarded. A successful task becomes a completed task with
                // a null result, and a failed one becomes a task failing with the same exception.
                return task.isSuccessful() ? Tasks.forResult(null) : Tasks.forException(task.getException());
            default: {
                if (task.isSuccessful()) {
                    // The cast to Void means this default path is meant for tasks whose result
                    // carries no value.
                    return (Void) task.getResult();
                }
                // Unwrap RPC status failures into Firestore exceptions.
                Exception exception = task.getException();
                if (exception instanceof StatusException) {
                    // The status held by the RPC exception is turned into an exception through
                    // StatusUtil; both the checked and unchecked status exceptions are handled the
                    // same way.
                    exception = StatusUtil.exceptionFromStatus(((StatusException) exception).status);
                } else if (exception instanceof StatusRuntimeException) {
                    exception = StatusUtil.exceptionFromStatus(((StatusRuntimeException) exception).status);
                }
                // An exception that is already a FirestoreException, whether converted above or
                // not, is rethrown unchanged.
                if (exception instanceof FirestoreException) {
                    throw exception;
                }
                // Any other failure is wrapped with code UNKNOWN, keeping its message and the
                // original exception as the cause.
                throw new FirestoreException(exception.getMessage(), FirestoreErrorCode.UNKNOWN, exception);
            }
        }
    }
}
