/*
 * Posts short-link JSON requests to one of two hosts and hands the replies to ShortLinkCallback.
 * The static useMirrorHost flag, shared by every instance, chooses the host, and the instance's
 * mediaType labels each request body.
 */
package link;

import android.content.SharedPreferences;

import app.constants.SpeedSettingsCallback;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public final class ShortLinkClient {
 public MediaType mediaType;
 public static Boolean useMirrorHost=false;
 public SharedPreferences prefs;
 /**
  * Sends {"shortCodeURL": shortLink} asynchronously and returns at once; a null shortLink is sent
  * as the text "null" because of String.valueOf. The reply reaches callback through
  * ShortLinkCallback with kind 1.
  */
 public final void getOriginalUrl(String shortLink, SpeedSettingsCallback callback){
  try
  {
   // A new OkHttpClient is built per call, so requests do not share a connection pool.
   OkHttpClient client = new OkHttpClient();
   String param=new JSONObject().put("shortCodeURL", String.valueOf(shortLink)).toString();

   RequestBody body = RequestBody.create(mediaType, param);
   String postUrl;
   if(useMirrorHost){
     postUrl="https://mirror.example/api/get-original-url";
   }else{
     postUrl="https://primary.example/api/get-original-url";
   }
   Request request = new Request.Builder()
    .url(postUrl)
    .post(body)
    .build();
   client.newCall(request).enqueue(new ShortLinkCallback(callback,1));
  }
  catch (Exception e)
  {
   e.printStackTrace();

  }
 }
 /**
  * Works like getOriginalUrl but adds the uuid field and uses kind 0; an exception while building
  * the request is printed and no callback happens.
  */
 public final void trackClick(String uuid, String shortLink, SpeedSettingsCallback callback){

  try
  {
   OkHttpClient client = new OkHttpClient();
   String param=new JSONObject().put("shortCodeURL", String.valueOf(shortLink)).put("uuid", String.valueOf(uuid)).toString();

   RequestBody body = RequestBody.create(mediaType, param);
   String postUrl;
   if(useMirrorHost){
    postUrl="https://mirror.example/api/track-click";
   }else{
    postUrl="https://primary.example/api/track-click";
   }
   Request request = new Request.Builder()
     .url(postUrl)
     .post(body)
     .build();
   client.newCall(request).enqueue(new ShortLinkCallback(callback,0));
  }
  catch (Exception e)
  {
   e.printStackTrace();

  }
 }
}
