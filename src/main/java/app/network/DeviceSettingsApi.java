package app.network;

import com.solreto.models.ApiWrapper;
import com.solreto.models.Device;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.PUT;
import retrofit2.http.Path;

public interface DeviceSettingsApi {

    /**
     * A PUT that sends deviceData and returns a Device.
     */
    @PUT("/api/v4/device_settings/{token}.json")
    Call<Device> updateDeviceSettings(@Path("token") String token, @Body ApiWrapper deviceData);
}
