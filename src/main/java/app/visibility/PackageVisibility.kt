/*
 * Defines the "package" visibility. It compares as equal only to itself, as greater (1) than the
 * private and private-to-this visibilities, and as less (-1) than every other visibility. It is
 * displayed as public with a package marker and normalizes to protected.
 */
package app.visibility

import visibilities.PrivateToThisVisibility
import visibilities.PrivateVisibility
import visibilities.ProtectedVisibility
import visibilities.Visibility

object PackageVisibility : Visibility("package", false) {
    override fun compareTo(visibility: Visibility): Int? = when {
        this === visibility -> 0
        visibility === PrivateToThisVisibility || visibility === PrivateVisibility -> 1
        else -> -1
    }

    override fun displayName(): String = "public/*package*/"

    override fun normalize(): Visibility = ProtectedVisibility
}
