/*
 * Builds an ad request lazily: when invoked, it reads headers from the provider's current source,
 * or null if there is none. It copies params with those headers and the clock's cache TTL, then
 * hands the request to the container's ad listener.
 */
package app.request

import app.ads.AdLoadListener
import app.runtime.AppContainer
import app.spec.RequestSpec
import app.time.Clock
import app.type.RequestProvider

class RequestInvokeLambda(val service: AppContainer, val request: RequestSpec, val params: RequestParams, val provider: RequestProvider, val clock: Clock) : () -> RequestResult? {
    override fun invoke(): RequestResult? {
        val source = provider.currentSource()
        val headers = if(source!=null) source.headers() else null

        return (service.getAdListener() as AdLoadListener).loadAd(request, params.copy(headers = headers).copy(cacheTtl = clock.cacheTtl()))
    }
}
