package androidx.privacysandbox.ads.adservices.java.internal;

import ads_mobile_sdk.l7_2;
import ads_mobile_sdk.u13;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.http.UrlResponseInfo;
import android.os.Build;
import android.text.TextUtils;

import androidx.concurrent.futures.CallbackToFutureAdapter;

import verification.CertificateVerifier;
import verification.CompleterCallback;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.Uploader;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.play.core.review.ReviewException;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.common.io.BaseEncoding;
import com.google.crypto.tink.internal.KeysetHandleInterface;
import com.google.crypto.tink.internal.PrimitiveRegistry;
import com.google.crypto.tink.internal.PrimitiveWrapper;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay;
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplayCallbacks;
import com.google.firebase.inappmessaging.model.InAppMessage;
import com.google.firebase.remoteconfig.b_2;
import com.google.firebase.remoteconfig.internal.ConfigFetchHandler;
import com.google.firebase.remoteconfig.internal.ConfigRealtimeHttpClient;
import com.galmebex.wj.MainActivity;
import com.galmebex.wj.wAppApplication;

import http.CallbackAdapter;
import http.ExecutionRequest;
import http.HttpEngineHolder;
import http.IoCallable;
import http.IoRunnable;
import http.ListenerTask;
import http.RequestTask;
import http.ResponseInfoAdapter;
import http.RetryRequest;
import http.UrlRequestHandle;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.channels.Channel;
import java.nio.channels.ReadableByteChannel;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import ui.ChannelPageFragment2;

import app.search.SearchArticle;

import tracking.ParamsProvider;

/**
 * Callback shared by several call sites; {@link #a} selects which behaviour runs.
 */
//noinspection unchecked,rawtypes
public final class a_2
        implements
        CallbackToFutureAdapter.Resolver,
        OnCompleteListener,
        SynchronizationGuard.CriticalSection,
        PrimitiveWrapper.PrimitiveFactory,
        FirebaseInAppMessagingDisplay,
        Continuation,
        IoCallable,
        IoRunnable,
        ParamsProvider
{
    /**
     * The tag picks the branch inside each interface method. Tags handled explicitly are 0 in
     * attachCompleter, 2 in onComplete, 3 in execute, 7 and 8 in then, and 10 in call; any other
     * value runs that method's default branch. b_3 and c are cast to whatever type the chosen
     * branch expects, so a mismatched tag throws ClassCastException.
     */
    public final int a;
    public final Object b_3;
    public final Object c;

    /**
     * No argument is checked; a wrong combination fails only when the matching callback runs.
     */
    public a_2(int tag, Object target, Object argument)
    {
        this.a = tag;
        this.b_3 = target;
        this.c = argument;
    }

    @Override
    public void addParams(ArrayList keys, ArrayList values)
    {
        // keys and values are parallel lists. Every key is followed by exactly one value, null
        // included, so the index of a key matches the index of its value.
        keys.add("story_title");
        SearchArticle article = (SearchArticle) b_3;
        values.add(article.headline);

        keys.add("content_id");
        // For example, sub-category 12 and article 345 give "12/345".
        values.add(article.subCategoryId + "/" + article.articleId);

        keys.add("publication_date");
        values.add(wAppApplication.formatDate(article.publishTime));

        keys.add("content_author");
        values.add(article.reporter);

        keys.add("story_list");
        // For example, c = "home" gives "list_home"; a null c gives "list_null".
        values.add("list_" + (String) c);

        keys.add("content_tag");
        values.add(article.tags.asString());

        keys.add("content_level");
        values.add("開放閱讀");
    }

    @Override
    public Object attachCompleter(CallbackToFutureAdapter.Completer completer)
    {
        switch (a)
        {
            case 0:
                return CoroutineAdapterKt.a(
                        (ChannelPageFragment2) b_3,
                        c,
                        completer);

            default:
                Context context = (Context) b_3;
                l7_2 sdk = (l7_2) c;
                // Below API 31 the future is completed with an empty string and no certificate
                // check runs. The completer must be set before returning, or the future would
                // never finish.
                if (Build.VERSION.SDK_INT < 31)
                {
                    // Skip the certificate check below Android 12.
                    completer.set("");
                    return "";
                }

                try
                {
                    String packageName = context.getPackageName();

                    PackageManager packageManager = context.getPackageManager();

                    CertificateFactory certificateFactory =
                            CertificateFactory.getInstance("X.509");

                    List<Certificate> certificates = new ArrayList<>();
                    // The first non-empty candidate is used.
                    String[] firstCandidates = {sdk.I(),
                            "308204433082032ba003020102020900c2e08746644a308d300d06092a864886f70d01010405003074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964301e170d3038303832313233313333345a170d3336303130373233313333345a3074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f696430820120300d06092a864886f70d01010105000382010d00308201080282010100ab562e00d83ba208ae0a966f124e29da11f2ab56d08f58e2cca91303e9b754d372f640a71b1dcb130967624e4656a7776a92193db2e5bfb724a91e77188b0e6a47a43b33d9609b77183145ccdf7b2e586674c9e1565b1f4c6a5955bff251a63dabf9c55c27222252e875e4f8154a645f897168c0b1bfc612eabf785769bb34aa7984dc7e2ea2764cae8307d8c17154d7ee5f64a51a44a602c249054157dc02cd5f5c0e55fbef8519fbe327f0b1511692c5a06f19d18385f5c4dbc2d6b93f68cc2979c70e18ab93866b3bd5db8999552a0e3b4c99df58fb918bedc182ba35e003c1b4b10dd244a8ee24fffd333872ab5221985edab0fc0d0b145b6aa192858e79020103a381d93081d6301d0603551d0e04160414c77d8cc2211756259a7fd382df6be398e4d786a53081a60603551d2304819e30819b8014c77d8cc2211756259a7fd382df6be398e4d786a5a178a4763074310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e205669657731143012060355040a130b476f6f676c6520496e632e3110300e060355040b1307416e64726f69643110300e06035504031307416e64726f6964820900c2e08746644a308d300c0603551d13040530030101ff300d06092a864886f70d010104050003820101006dd252ceef85302c360aaace939bcff2cca904bb5d7a1661f8ae46b2994204d0ff4a68c7ed1a531ec4595a623ce60763b167297a7ae35712c407f208f0cb109429124d7b106219c084ca3eb3f9ad5fb871ef92269a8be28bf16d44c8d9a08e6cb2f005bb3fe2cb96447e868e731076ad45b33f6009ea19c161e62641aa99271dfd5228c5c587875ddb7f452758d661f6cc0cccb7352e424cc4365c523532f7325137593c4ae341f4db41edda0d0b1071a7c440f0fe9ea01cb627ca674369d084bd2fd911ff06cdbf2cfa10dc0f893ae35762919048c7efc64c7144178342f70581c9de573af55b390dd7fdb9418631895d5f759f30112687ff621410c069308a"};
                    String hex = "";
                    // TextUtils.isEmpty treats null and "" alike, so a null or empty value from
                    // the first entry falls back to the built-in one.
                    for (String candidate : firstCandidates)
                    {
                        if (!TextUtils.isEmpty(candidate))
                        {
                            hex = candidate;
                            break;
                        }
                    }
                    // This decoder accepts only lowercase hex digits.
                    byte[] firstCertificateBytes = BaseEncoding.base16().lowerCase()
                            .decode(
                                    hex);
                    Certificate firstCertificate =
                            certificateFactory.generateCertificate(
                                    new ByteArrayInputStream(firstCertificateBytes));
                    certificates.add(firstCertificate);

                    // Release builds report Build.TYPE as "user". Every other build type adds a
                    // second certificate after the first, so the list holds one or two entries in
                    // that order.
                    if (!Build.TYPE.equals("user"))
                    {
                        // Non-user builds also accept a second certificate.
                        String[] debugCandidates = {sdk
                                .t(),
                                "308204a830820390a003020102020900d585b86c7dd34ef5300d06092a864886f70d0101040500308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d301e170d3038303431353233333635365a170d3335303930313233333635365a308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d30820120300d06092a864886f70d01010105000382010d00308201080282010100d6ce2e080abfe2314dd18db3cfd3185cb43d33fa0c74e1bdb6d1db8913f62c5c39df56f846813d65bec0f3ca426b07c5a8ed5a3990c167e76bc999b927894b8f0b22001994a92915e572c56d2a301ba36fc5fc113ad6cb9e7435a16d23ab7dfaeee165e4df1f0a8dbda70a869d516c4e9d051196ca7c0c557f175bc375f948c56aae86089ba44f8aa6a4dd9a7dbf2c0a352282ad06b8cc185eb15579eef86d080b1d6189c0f9af98b1c2ebd107ea45abdb68a3c7838a5e5488c76c53d40b121de7bbd30e620c188ae1aa61dbbc87dd3c645f2f55f3d4c375ec4070a93f7151d83670c16a971abe5ef2d11890e1b8aef3298cf066bf9e6ce144ac9ae86d1c1b0f020103a381fc3081f9301d0603551d0e041604148d1cc5be954c433c61863a15b04cbc03f24fe0b23081c90603551d230481c13081be80148d1cc5be954c433c61863a15b04cbc03f24fe0b2a1819aa48197308194310b3009060355040613025553311330110603550408130a43616c69666f726e6961311630140603550407130d4d6f756e7461696e20566965773110300e060355040a1307416e64726f69643110300e060355040b1307416e64726f69643110300e06035504031307416e64726f69643122302006092a864886f70d0109011613616e64726f696440616e64726f69642e636f6d820900d585b86c7dd34ef5300c0603551d13040530030101ff300d06092a864886f70d0101040500038201010019d30cf105fb78923f4c0d7dd223233d40967acfce00081d5bd7c6e9d6ed206b0e11209506416ca244939913d26b4aa0e0f524cad2bb5c6e4ca1016a15916ea1ec5dc95a5e3a010036f49248d5109bbf2e1e618186673a3be56daf0b77b1c229e3c255e3e84c905d2387efba09cbf13b202b4e5a22c93263484a23d2fc29fa9f1939759733afd8aa160f4296c2d0163e8182859c6643e9c1962fa0c18333335bc090ff9a6b22ded1ad444229a539a94eefadabd065ced24b3e51e5dd7b66787bef12fe97fba484c423fb4ff8cc494c02f0f5051612ff6529393e8e46eac5bb21f277c151aa5f2aa627d1e89da70ab6033569de3b9897bfff7ca9da3e1243f60b"};
                        String debugHex = "";
                        for (String candidate : debugCandidates)
                        {
                            if (!TextUtils.isEmpty(candidate))
                            {
                                debugHex = candidate;
                                break;
                            }
                        }
                        byte[] debugCertificateBytes = BaseEncoding.base16().lowerCase()
                                .decode(
                                        debugHex);
                        Certificate debugCertificate =
                                certificateFactory.generateCertificate(
                                        new ByteArrayInputStream(debugCertificateBytes));
                        certificates.add(debugCertificate);
                    }
                    // The outcome reaches the future only through CompleterCallback. This method
                    // itself returns "" either way.
                    CertificateVerifier.verify(
                            packageManager,
                            packageName,
                            certificates,
                            new CompleterCallback(completer));

                } catch (PackageManager.NameNotFoundException | CertificateException | NoClassDefFoundError e)
                {
                    // Any failure leaves the result empty.
                    completer.set("");
                }
                // For CallbackToFutureAdapter, the returned object serves only as a debug label in
                // the future's toString, not as the result.
                return "";
        }
    }

    @Override
    public Object create(KeysetHandleInterface.Entry entry)
    {
        return PrimitiveRegistry.a(
                (PrimitiveRegistry) b_3,
                (PrimitiveWrapper) c,
                entry);
    }

    @Override
    public void displayMessage(InAppMessage message, FirebaseInAppMessagingDisplayCallbacks callbacks)
    {
        com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay.a(
                (com.google.firebase.inappmessaging.display.FirebaseInAppMessagingDisplay) b_3,
                (Activity) c,
                message,
                callbacks);
    }

    @Override
    public Object execute()
    {
        return
                switch (a)
                {
                    // Tag 3 passes c as an Iterable; every other tag passes it as a HashMap.
                    case 3 ->
                            Uploader.e((Uploader) b_3, (Iterable) c);
                    default ->
                            Uploader.h((Uploader) b_3, (HashMap) c);
                };
    }

    @Override
    public void onComplete(Task task)
    {
        switch (a)
        {
            case 2 ->
            {
                u13 _this = (u13) b_3;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) c;
                // The removal runs under the target's monitor, so it cannot interleave with other
                // code that synchronizes on that object.
                synchronized (_this.f)
                {
                    _this.e.remove(taskCompletionSource);
                }
            }
            default ->
            {
                ReviewManager reviewManager = (ReviewManager) c;
                int delay = MainActivity.delay;
                MainActivity mainActivity = (MainActivity) b_3;
                try
                {
                    // On failure the exception is cast to ReviewException. A different exception
                    // type, or a null one, throws here and is caught and printed below, so this
                    // listener never propagates an error.
                    if (task.isSuccessful())
                    {
                        ReviewInfo reviewInfo = (ReviewInfo) task.getResult();
                        reviewManager
                                .launchReviewFlow(mainActivity, reviewInfo)
                                .addOnCompleteListener(new b_2(19));
                    } else
                    {
                        ReviewException reviewErrorCode = (ReviewException) task.getException();
                        reviewErrorCode.getErrorCode();
                    }
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public Object call() throws IOException
    {
        try
        {
            switch (a)
            {
                // Tag 10 opens a connection for the URL in c; any other tag forwards
                // response-started to the wrapped callback and returns null.
                case 10 ->
                {
                    return
                            ((HttpEngineHolder) b_3)
                                    .engine
                                    .openConnection((URL) c);
                }
                default ->
                {
                    UrlResponseInfo info = (UrlResponseInfo) c;
                    CallbackAdapter adapter = (CallbackAdapter) b_3;
                    ResponseInfoAdapter responseInfo = ResponseInfoAdapter.wrap(info);
                    adapter.callback.onResponseStarted(adapter.urlRequest, responseInfo);
                    return null;
                }
            }
        }
        catch (Throwable throwable_)
        {
            // Rethrows whatever the engine or callback threw as it is, checked or not, without
            // wrapping it. The "throw" keeps the compiler satisfied that the method never falls
            // through.
            throw sneakyThrow(throwable_);
        }
    }

    @Override
    public Object then(Task task)
    {
        return
                switch (a)
                {
                    // Tags 7 and 8 go to ConfigFetchHandler with a Date or a HashMap; any other
                    // tag treats c as a Task for ConfigRealtimeHttpClient.
                    case 7 ->
                            ConfigFetchHandler.c(
                                    (ConfigFetchHandler) b_3,
                                    (Date) c,
                                    task);
                    case 8 ->
                            ConfigFetchHandler.d(
                                    (ConfigFetchHandler) b_3,
                                    (HashMap) c,
                                    task);
                    default ->
                            ConfigRealtimeHttpClient.a(
                                    (ConfigRealtimeHttpClient) b_3,
                                    (Task) c,
                                    task);
                };
    }

    @Override
    public void run() throws IOException
    {
        ExecutionRequest request = (ExecutionRequest) b_3;
        ReadableByteChannel channel = request.channel;
        ByteBuffer byteBuffer = (ByteBuffer) c;

        int numBytesRead;
        {
            if (channel != null)
            {
                // The count goes up only when a read is actually attempted; a null channel leaves
                // it unchanged.
                request.readCount++;
                numBytesRead = channel.read(byteBuffer);
            } else
            {
                // A missing channel counts as end of stream, so it takes the same completion path
                // as a read that returned -1.
                numBytesRead = -1;
            }
        }
        RetryRequest retryRequest = request.listener;
        if (numBytesRead == -1)
        {
            // The channel field is read again here, and the null check guards the close.
            Channel openChannel = request.channel;
            if (openChannel != null)
            {
                openChannel.close();
            }

            // Only the call that moves the state from 5 to 7 fires the disconnect and onSucceeded
            // tasks, so a repeated end-of-stream cannot report success twice. If the state is
            // anything else, the channel is still closed but nothing is dispatched.
            if (request.state.compareAndSet(5, 7))
            {
                request.runTask("fireDisconnect", new RequestTask(request, 2));

                UrlRequestHandle urlRequest = request.urlRequest;
                retryRequest.dispatch("onSucceeded", new ListenerTask(retryRequest, urlRequest, 1));
            }
        } else
        {
            UrlRequestHandle urlRequest = request.urlRequest;
            // Any result other than -1, including a zero-byte read, hands the same buffer back
            // through "onReadCompleted". The byte count is not passed on, so the buffer's position
            // is the only record of what was read.
            retryRequest.post(new androidx.transition.a_2(retryRequest, 8, urlRequest, byteBuffer), "onReadCompleted");
        }
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T
    {
        // The cast to T is erased at runtime, so it never fails and the original throwable keeps
        // its real type.
        throw (T) thrown;
    }
}
