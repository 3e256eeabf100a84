/*
 * Pairs a delegate type with its abbreviation and returns a new instance from every transform.
 * makeNullable and refine apply to both halves, while replaceDelegate and replaceAttributes change
 * only the delegate and keep the abbreviation unchanged.
 */
package app.type

import app.refinement.KotlinTypeRefiner

class AbbreviatedType(val delegate: HttpHeaders, val abbreviation: HttpHeaders) : TouchFeedbackListener() {
    /**
     * The lower bound is the delegate; the abbreviation plays no part in it.
     */
    override fun lowerBound(): HttpHeaders = delegate

    override fun replaceDelegate(delegate: HttpHeaders): TouchFeedbackListener = AbbreviatedType(delegate, abbreviation)

    override fun makeNullable(nullable: Boolean): AbbreviatedType =
        AbbreviatedType(delegate.makeNullable(nullable), abbreviation.makeNullable(nullable))

    override fun replaceAttributes(newAttributes: TypeAttributes): HttpHeaders =
        AbbreviatedType(delegate.replaceAttributes(newAttributes), abbreviation)

    override fun refine(kotlinTypeRefiner: KotlinTypeRefiner): AbbreviatedType = AbbreviatedType(
        delegate.refine(kotlinTypeRefiner),
        abbreviation.refine(kotlinTypeRefiner),
    )
}
