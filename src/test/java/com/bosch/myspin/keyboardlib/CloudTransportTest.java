package com.bosch.myspin.keyboardlib;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.bosch.myspin.cloudstub.CloudStandIn;

import java.io.File;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

public class CloudTransportTest {
    private static CloudStandIn cloud;
    private static SocketConfig host;

    @BeforeClass
    public static void startCloud() throws Exception {
        File keyStore = new File("target/cloudstub/cloudstub.p12");
        cloud = CloudStandIn.startTls(0, keyStore);
        host = new SocketConfig("127.0.0.1", cloud.getPort(), CloudStandIn.loadKeyStore(keyStore));
    }

    @AfterClass
    public static void stopCloud() throws Exception {
        cloud.close();
    }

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
        Event granted = channel.sendRequest(request(PayloadType.LS_GATEWAY_001, ThriftSerializer.serialize(lookup)));
        assertEquals(SessionCode.GRANTED, granted.getSessionCode());
        GatewayResponse gateway = new GatewayResponse();
        ThriftSerializer.deserialize(granted.getPayload(), gateway);
        assertEquals(cloud.getPort(), gateway.getProvider().getPort());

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
}
