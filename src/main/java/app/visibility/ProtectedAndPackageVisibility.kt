/*
 * Defines the combined "protected and package" visibility. It compares equal to itself, has no
 * ordering against internal (null), is greater than the private and private-to-this visibilities,
 * and is less than any other visibility.
 */
package app.visibility

import visibilities.InternalVisibility
import visibilities.PrivateToThisVisibility
import visibilities.PrivateVisibility
import visibilities.ProtectedVisibility
import visibilities.Visibility

object ProtectedAndPackageVisibility : Visibility("protected_and_package", true) {
    override fun compareTo(visibility: Visibility): Int? = when {
        // Uses equals rather than identity, unlike the other checks.
        this == visibility -> 0
        // null means the two visibilities cannot be ordered, which is not the same as equal.
        visibility === InternalVisibility -> null
        visibility === PrivateToThisVisibility || visibility === PrivateVisibility -> 1
        else -> -1
    }

    override fun displayName(): String = "protected/*protected and package*/"

    /**
     * Treated as plain protected once normalized.
     */
    override fun normalize(): Visibility = ProtectedVisibility
}
