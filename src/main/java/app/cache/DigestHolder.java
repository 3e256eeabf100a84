/*
 * Pairs a MessageDigest with its own StateVerifier so the holder can be pooled, and exposes that
 * verifier through the Verifiable interface.
 */
package app.cache;

import java.security.MessageDigest;

import app.pool.StateVerifier;
import app.pool.Verifiable;

public final class DigestHolder implements Verifiable {
    public final StateVerifier digestBuffer = new StateVerifier();
    public final MessageDigest messageDigest;

    public DigestHolder(MessageDigest messageDigest) {
        this.messageDigest = messageDigest;
    }

    @Override
    public final StateVerifier getVerifier() {
        return digestBuffer;
    }
}
