/**
 * The JDK's TLS (not Conscrypt) so that the app trusts the stand-in server's certificate through
 * the build's trust-store setting.
 */
@ConscryptMode(ConscryptMode.Mode.OFF)
package com.galmebex.wj;

import org.robolectric.annotation.ConscryptMode;
