package app.proxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The tunnel's dummy-data settings, from JSON such as {"iterations":0,"delay":200,"packetSize":0}:
 * before the client's request, TunnelStreams sends `iterations` blocks of `packetSize` zero bytes
 * over the TLS link, `delay` ms apart. Zero iterations (the value ProxyServer uses) sends none.
 */
public final class DummyDataConfig {
    public final int iterations;
    public final int delay;
    public final int packetSize;

    public DummyDataConfig(String json) throws JSONException {
        // Text that is not JSON throws JSONException from here.
        JSONObject object = new JSONObject(json);
        // Missing keys read as 0, so "{}" gives a config that sends no dummy data.
        this.iterations = object.optInt("iterations", 0);
        this.delay = object.optInt("delay", 0);
        this.packetSize = object.optInt("packetSize", 0);
    }
}
