/*
 * Talks to a local cloud over TLS, both through raw channels and through the full
 * ProtocolStateHandler loop. The cloud and the host config are started once for the class and
 * shared by every test. Each test builds request frames with request, sends them and decodes the
 * Thrift answers it gets back. The tests check a gateway lookup followed by a whitelist request, a
 * refused login, and the run loop moving on from a dead gateway to a live one.
 */
package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bosch.myspin.cloudstub.CloudStandIn;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.ByteBuffer;
import java.util.Collections;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CloudTransportTest {
    /**
     * Shared by all tests; it is set in startCloud and closed in stopCloud.
     */
    private static CloudStandIn cloud;
    private static SocketConfig host;

    @BeforeClass
    public static void startCloud() throws Exception {
        // The key store file must already exist under target before the class runs, because both
        // the cloud and the clients load it.
        File keyStore = new File("target/cloudstub/cloudstub.p12");
        cloud = CloudStandIn.start(0, 0, keyStore);
        // This launcher account is the one the run-loop test logs in with.
        cloud.addAccount("launcher", "launcher");
        host = new SocketConfig("127.0.0.1", cloud.getPort(), CloudStandIn.loadKeyStore(keyStore));
    }

    @AfterClass
    public static void stopCloud() throws Exception {
        cloud.close();
    }

    /**
     * Every frame in these tests carries the SERVICE_REQUEST code; only the payload type and its
     * bytes differ.
     */
    private static Event request(PayloadType type, byte[] payload) {
        Event event = new Event();
        event.setCode(FrameCode.SERVICE_REQUEST);
        event.setPayloadType(type);
        event.setPayload(payload);
        return event;
    }

    @Test
    public void sessionIsGrantedThenEstablishedOverTls() throws Exception {
        Channel channel = new Channel(SessionFactory.getInstance().open(host, new Credentials("gateway", "gateway"), true));
        GatewayRequest lookup = new GatewayRequest();
        lookup.setGatewayName("cloud");
        // The lookup goes out as bare Thrift bytes of type LS_GATEWAY_001, and a granted answer
        // carries a GatewayResponse whose provider port must equal the cloud's own port.
        Event granted = channel.sendRequest(request(PayloadType.LS_GATEWAY_001, ThriftSerializer.serialize(lookup)));
        assertEquals(SessionCode.GRANTED, granted.getSessionCode());
        GatewayResponse gateway = new GatewayResponse();
        ThriftSerializer.deserialize(granted.getPayload(), gateway);
        assertEquals(cloud.getPort(), gateway.getProvider().getPort());

        // The whitelist request goes as THRIFT_009, with its Thrift bytes wrapped in a
        // ThriftBinaryMessage named whitelist. Status 0 and one region list per region of the
        // cloud's data count as success.
        WhitelistRequest whitelist = new WhitelistRequest().setWhitelistName("default").setLastUpdated(0);
        whitelist.setRequestInfo(new RequestInformation().setPlatform(Platform.ANDROID));
        Event answer = channel.sendRequest(request(PayloadType.THRIFT_009,
                new ThriftBinaryMessage(ThriftSerializer.serialize(whitelist), "whitelist").serialize()));
        assertEquals(SessionCode.OK, answer.getSessionCode());
        WhitelistResponse apps = new WhitelistResponse();
        ThriftSerializer.deserialize(answer.getPayload(), apps);
        assertEquals(0, apps.getResponseInfo().getStatusId());
        assertEquals(cloud.getData().getRegions().size(), apps.getRegionLists().size());
        channel.close();
    }

    @Test
    public void wrongPasswordIsAnAuthError() throws Exception {
        // The refused login surfaces from sendRequest as a LabelledItem labelled with the account
        // name, and the finally block closes the channel in either outcome.
        Channel channel = new Channel(SessionFactory.getInstance().open(host, new Credentials("gateway", "wrong"), true));
        try {
            channel.sendRequest(request(PayloadType.LS_GATEWAY_001, ThriftSerializer.serialize(new GatewayRequest().setGatewayName("cloud"))));
            fail("the session was granted with a wrong password");
        } catch (LabelledItem expected) {
            assertEquals("gateway", expected.getLabel());
        } finally {
            channel.close();
        }
    }

    @Test
    public void runLoopLooksUpTheProviderRegistersAndAnswers() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        SocketConfig gateway = new SocketConfig("127.0.0.1", cloud.getGatewayPort(), host.getKeyStore());
        // Binds a free port and closes it at once, so connecting to it is refused, which gives a
        // gateway that is known to be unreachable.
        java.net.ServerSocket closed = new java.net.ServerSocket(0);
        SocketConfig unreachable = new SocketConfig("127.0.0.1", closed.getLocalPort(), host.getKeyStore());
        closed.close();
        ProtocolStateHandler transport = new ProtocolStateHandler(new SharedPreferencesStore(context), true);
        transport.setChannelFactory(new ChannelPool(5, 10));
        // the first gateway cannot be reached: the lookup counts its failure and asks the next one
        transport.setHosts(new SocketConfig[] {unreachable, gateway});
        transport.setCredentials(new Credentials("launcher", "launcher"), true,
                Collections.singletonMap(ConfigKey.DEVICE_MODEL, "test"));
        // The account the cloud registers is named from this device id, which is why the check
        // below expects the prefix "device-".
        transport.setDeviceInfo(() -> "device-1");
        transport.setGatewayMode(true);
        transport.setGatewayName("default");
        transport.start();
        try {
            WhitelistRequest whitelist = new WhitelistRequest().setWhitelistName("default").setLastUpdated(0);
            whitelist.setRequestInfo(new RequestInformation().setPlatform(Platform.ANDROID));
            // readBuffer hands the message to the running loop and returns the answer, whose
            // backing array is then read whole as a WhitelistResponse.
            ByteBuffer answer = transport.readBuffer(new ThriftBinaryMessage(ThriftSerializer.serialize(whitelist), "whitelist"));
            WhitelistResponse apps = new WhitelistResponse();
            ThriftSerializer.deserialize(answer.array(), apps);
            assertEquals(cloud.getData().getRegions().size(), apps.getRegionLists().size());
            // the default account was replaced by the one that the cloud registered
            assertTrue(transport.getUserName().startsWith("device-"));
            // Each SocketConfig counts its own failures: one for the refused port and none for the
            // gateway that answered.
            assertEquals(1, unreachable.getFailures());
            assertEquals(0, gateway.getFailures());
        } finally {
            // Shutting down in finally stops the run loop even when an assertion fails, so the
            // loop never outlives the test.
            transport.shutdown();
        }
    }
}
