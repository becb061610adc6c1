/*
 * Holds one process-wide Retrofit client and Gson, built by init(Context) and read through static
 * methods, so init must run before create, getGson, converterFor or the error parsers. Requests
 * pass through OkHttp interceptors in the order they were added: logging, then app query
 * parameters and headers, then the auth token when one is stored. Gson reads responses through a
 * factory that unwraps a top-level "data" field and a date adapter that accepts several timestamp
 * shapes. Error bodies go through the same Gson converter.
 */
package app.network;

import android.content.Context;

import app.helpers.AuthUtils;

import com.solreto.models.ApiError;
import com.solreto.models.PublicationGroup;
import com.google.gson.FieldNamingPolicy;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;
import com.mediakey.R;

import java.io.File;
import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.Cache;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {

    /**
     * Stays null until init. A later init replaces it, and services created before that keep using
     * the old Retrofit.
     */
    private static ApiClient instance;
    private Retrofit retrofit;
    private Gson gson;

    /**
     * Shorthand for parseErrorAs with ApiError itself as the target class.
     */
    public static ApiError parseError(Context context, ResponseBody body) {
        return parseErrorAs(context, body, ApiError.class);
    }

    /**
     * The error comes back as errorClass, which needs a constructor taking the message for the
     * fallback when the body can't be read.
     */
    public static <T extends ApiError> T parseErrorAs(Context context, ResponseBody body, Class<T> errorClass) {
        // The converter comes from the shared Retrofit, so the snake_case naming and the envelope
        // unwrapping also apply to error bodies.
        Converter<ResponseBody, T> converter = converterFor(errorClass);
        try {
            // Only an IOException from reading the body leads to the fallback message; unchecked
            // exceptions are not caught here.
            return converter.convert(body);
        } catch (IOException e) {
            try {
                // getConstructor finds only public constructors, so errorClass needs a public
                // one-String constructor; if it has none, the reflection failure is rethrown as
                // IllegalArgumentException.
                return errorClass.getConstructor(String.class)
                        .newInstance(context.getString(R.string.notification_server_error_description));
            } catch (ReflectiveOperationException reflectionError) {
                throw new IllegalArgumentException(reflectionError);
            }
        }
    }

    /**
     * Asks the shared Retrofit for a body converter for any class, passing no annotations. With
     * only the Gson factory added, ordinary model classes get a Gson converter.
     */
    public static <T> Converter<ResponseBody, T> converterFor(Class<T> errorClass) {
        return instance.getRetrofit().responseBodyConverter(errorClass, new Annotation[0]);
    }

    /**
     * Exposes the Gson the converters use, so JSON parsed by hand gets the same naming, unwrapping
     * and date rules.
     */
    public static Gson getGson() {
        return instance.gson;
    }

    private ApiClient(Context context) {

        HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
        // Level NONE keeps the logger in the chain but makes it log nothing; raising the level
        // logs each request.
        httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

        File cacheDir = new File(context.getCacheDir(), "http");
        // Responses are cached in an "http" folder under the app cache directory, capped at 10 *
        // 1024 * 1024 = 10,485,760 bytes.
        Cache okHttpCache = new Cache(cacheDir, 10 * 1024 * 1024);

        // Application interceptors run in the order they were added, so the logger sees each
        // request before the app parameters and the token are added.
        OkHttpClient client = new OkHttpClient.Builder()
                .cache(okHttpCache)
                .addInterceptor(httpLoggingInterceptor)
                .addInterceptor(new AppHeaderInterceptor(context.getString(R.string.app_key)))
                .addInterceptor(new AuthTokenInterceptor(context))
                .build();

        // LOWER_CASE_WITH_UNDERSCORES maps a Java field such as publicationId to the JSON key
        // publication_id.
        this.gson = new GsonBuilder()
                .setFieldNamingPolicy(FieldNamingPolicy.LOWER_CASE_WITH_UNDERSCORES)
                .registerTypeAdapterFactory(new DataEnvelopeTypeAdapterFactory())
                .registerTypeAdapter(Date.class, new DateTypeAdapter())
                .create();

        // Endpoint paths that start with "/" resolve against the host root and drop any path in
        // this base URL; paths without the slash resolve relative to it.
        this.retrofit = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.service_host))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(client)
                .build();
    }

    private Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * Builds a proxy for a service interface such as UserApi, and each of its calls goes through
     * the interceptors above.
     */
    public static <T> T create(Class<T> service) {
        return instance.getRetrofit().create(service);
    }

    /**
     * Each other public static method dereferences instance, so this must run first. Calling it
     * again builds a fresh client, cache and Gson.
     */
    public static void init(Context context) {
        instance = new ApiClient(context);
    }

    /**
     * Adds the stored token as a "token" query parameter, but only when AuthUtils returns one.
     */
    private static class AuthTokenInterceptor implements Interceptor {

        private Context context;

        public AuthTokenInterceptor(Context context) {
            this.context = context;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request original = chain.request();

            // The token is looked up on every request, not once at construction.
            String token = AuthUtils.getToken(context);
            // we want to only modify request when user is known
            if (token == null) {
                return chain.proceed(original);
            }

            HttpUrl originalHttpUrl = original.url();

            // The token is encoded as needed and appended after any query parameters already on
            // the URL.
            HttpUrl url = originalHttpUrl.newBuilder()
                    .addQueryParameter("token", token)
                    .build();

            Request request = original.newBuilder()
                    .url(url)
                    .build();

            return chain.proceed(request);
        }
    }

    /**
     * Tags each request with the platform marker, the app key from resources, the device language
     * and the system HTTP agent.
     */
    private static class AppHeaderInterceptor implements Interceptor {
        private String appKey;

        public AppHeaderInterceptor(String appKey) {
            this.appKey = appKey;
        }

        @Override
        public Response intercept(Interceptor.Chain chain) throws IOException {
            Request original = chain.request();

            HttpUrl originalHttpUrl = original.url();

            // A request for /api/v4/games.json becomes
            // /api/v4/games.json?system=android_v4&app_key= plus the key. The token interceptor
            // runs after this one, so its parameter follows these two.
            HttpUrl url = originalHttpUrl.newBuilder()
                    .addQueryParameter("system", "android_v4")
                    .addQueryParameter("app_key", appKey)
                    .build();

            // getLanguage gives a bare code such as "en". addHeader keeps any header of the same
            // name that is already set.
            Request request = original.newBuilder()
                    .addHeader("Accept-Language", Locale.getDefault().getLanguage())
                    .addHeader("User-Agent", System.getProperty("http.agent"))
                    .url(url)
                    .build();

            return chain.proceed(request);
        }
    }

    /**
     * Gson hooks that read several timestamp shapes into Date and write Dates back as UTC strings.
     */
    public static class DateTypeAdapter implements JsonDeserializer<Date>, JsonSerializer<Date> {

        /**
         * Tried in order, and the first pattern that parses wins. A date-only value parses as
         * midnight UTC.
         * A pattern may parse just a prefix of a value, so the longer patterns come first.
         */
        private String[] formats = new String[] {
                "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                "yyyy-MM-dd'T'HH:mm:ss.SSS",
                "yyyy-MM-dd'T'HH:mm:ss",
                "yyyy-MM-dd",
                "MMM dd, yyyy HH:mm:ss",
        };

        @Override
        public Date deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
            String dateAsString = json.getAsString();
            // A new formatter for each pattern and call means no SimpleDateFormat state is shared
            // between concurrent parses.
            for (String format : this.formats) {
                SimpleDateFormat dateFormat = new SimpleDateFormat(format, Locale.ENGLISH);
                // Patterns without a zone are read as UTC. The 'Z' in the first pattern is a
                // quoted literal, not a zone, so "…00.000Z" counts as UTC only because of this
                // setting.
                dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                try {

                    // "2020-05-01T10:00:00" fails both millisecond patterns at the missing '.' and
                    // matches the third pattern.
                    return dateFormat.parse(dateAsString);
                }
                catch (ParseException ignored) {
                }
            }
            // A string that no pattern parses becomes a null Date instead of an error.
            return null;
        }

        @Override
        public JsonElement serialize(Date src, Type typeOfSrc, JsonSerializationContext context) {
            // Written at second precision in UTC with no zone suffix, in the shape of the third
            // parse pattern, so a written date reads back unchanged.
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
            dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
            String dateAsString = dateFormat.format(src);
            return new JsonPrimitive(dateAsString);
        }
    }

    // Unwraps the "data" envelope of API responses, except for publication group collections
    private static class DataEnvelopeTypeAdapterFactory implements TypeAdapterFactory {
        /**
         * Wraps the adapter Gson would otherwise use for each requested type, so nested objects
         * with a "data" key are unwrapped too, not only top-level responses.
         */
        @Override
        public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
            // getDelegateAdapter skips this factory, so the delegate is the adapter Gson would use
            // without it and the wrapping does not recurse.
            final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
            final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

            return new TypeAdapter<T>() {
                @Override
                public void write(JsonWriter out, T value) throws IOException {
                    // Writing passes straight through, so serialized values are never wrapped in
                    // an envelope.
                    delegate.write(out, value);
                }

                @Override
                public T read(JsonReader in) throws IOException {
                    // The value is read into a tree first so its keys can be checked before
                    // choosing what the delegate gets.
                    JsonElement object = elementAdapter.read(in);

                    // Responses of this type keep their "data" key, so their adapter sees the
                    // whole object.
                    Class collectionClass = new TypeToken<PublicationGroup.Collection>(){}.getRawType();

                    if (object.isJsonObject()) {
                        JsonObject data = object.getAsJsonObject();
                        if (data.has("data")) {
                            // Only a JSON object with a "data" key is unwrapped: {"data":{"id":3}}
                            // reaches the delegate as {"id":3}. Arrays, primitives and objects
                            // without "data" pass through unchanged.
                            if (type.getRawType() != collectionClass) {
                                object = data.get("data");
                            }
                        }
                    }

                    // nullSafe makes a JSON null return null without calling read.
                    return delegate.fromJsonTree(object);
                }
            }.nullSafe();
        }
    }
}
