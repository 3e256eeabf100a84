/*
 * A stateless transform with no effect, shared through INSTANCE. Method a returns the given
 * resource unchanged for any size, and b adds no bytes to the digest.
 */
package app.imagedecode;

import a0.o_2;

import android.content.Context;

import app.runtime.h0_2;

import java.security.MessageDigest;

public final class IdentityTransform implements o_2 {
    public static final IdentityTransform INSTANCE = new IdentityTransform();

    public IdentityTransform() {
    }

    @Override // a0.o_2
    public void b(MessageDigest messageDigest) {
    }

    @Override // a0.o_2
    public h0_2 a(Context context, h0_2 resource, int i, int i2) {
        return resource;
    }
}
