/*
 * Immutable set of reflection filter flags plus three links to other ReflectOptions. The
 * constructor's last int is a bit mask: each set bit replaces the matching argument with a
 * default. DEFAULT is built on top of a second instance made entirely of defaults.
 */
package app.meta;

public final class ReflectOptions {
    public static final ReflectOptions DEFAULT;
    public final boolean includeAbstract;
    public final boolean includeInherited;
    public final ReflectOptions parent;
    public final boolean includePrivate;
    public final ReflectOptions innerScope;
    public final boolean includeSynthetic;
    public final boolean includeLocal;
    public final boolean includeOpen;
    public final boolean includeNested;
    public final ReflectOptions outerScope;

    static {
        // With all ten bits set (1023), inherited, private and nested become true; synthetic, open
        // and abstract become false; parent, outerScope and innerScope become null; and
        // includeLocal is false.
        ReflectOptions defaultInit = new ReflectOptions(false, false, false, false, false, null, false, null, null, 1023);
        // 988 sets every bit except 0x1, 0x2 and 0x20. The passed false flags and defaultInit as
        // parent are kept, outerScope and innerScope copy defaultInit, nested becomes true, and
        // the other flags, includeLocal included, are false.
        DEFAULT = new ReflectOptions(false, false, false, false, false, defaultInit, false, null, null, 988);
    }

    // Each set bit in defaults replaces the matching argument with its default value
    public ReflectOptions(boolean includeInherited,
                          boolean includePrivate,
                          boolean includeSynthetic,
                          boolean includeOpen,
                          boolean includeAbstract,
                          ReflectOptions parent,
                          boolean includeNested,
                          ReflectOptions outerScope,
                          ReflectOptions innerScope,
                          int defaults) {
        if ((defaults & 0x1) != 0x0)
            includeInherited = true;

        if ((defaults & 0x2) != 0x0)
            includePrivate = true;

        if ((defaults & 0x4) != 0x0)
            includeSynthetic = false;

        if ((defaults & 0x8) != 0x0)
            includeOpen = false;

        if ((defaults & 0x10) != 0x0)
            includeAbstract = false;

        if ((defaults & 0x20) != 0x0)
            parent = null;

        if ((defaults & 0x40) != 0x0)
            includeNested = true;

        // This runs after the 0x20 step, so when both bits are set the scope copies the parent
        // that was already set to null. The same holds for innerScope below.
        if ((defaults & 0x80) != 0x0) {
            outerScope = parent;
        }

        if ((defaults & 0x100) != 0x0) {
            innerScope = parent;
        }

        // includeLocal has no parameter of its own: it is true only when bit 0x200 is clear.
        boolean includeLocal = (defaults & 0x200) == 0x0;

        this.includeInherited = includeInherited;
        this.includePrivate = includePrivate;
        this.includeSynthetic = includeSynthetic;
        this.includeOpen = includeOpen;
        this.includeAbstract = includeAbstract;
        this.parent = parent;
        this.includeNested = includeNested;
        this.outerScope = outerScope;
        this.innerScope = innerScope;
        this.includeLocal = includeLocal;
    }
}
