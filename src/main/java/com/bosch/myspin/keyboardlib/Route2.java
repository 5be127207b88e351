package com.bosch.myspin.keyboardlib;

import okhttp3.Address;
import kotlin.jvm.internal.Intrinsics;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * A connection route: the target address, the proxy and the socket address
 * to connect to. Instances are immutable and compare by value.
 */
public final class Route2 {
	/**
	 * Construction rejects null for all three fields.
	 */
	private final Address address;
	private final Proxy proxy;
	private final InetSocketAddress socketAddress;

	/**
	 * Create a new route with the given configuration.
	 *
	 * @param address
	 *            target address.
	 * @param proxy
	 *            proxy to use; must not be null.
	 * @param socketAddress
	 *            address and port to connect to.
	 */
	public Route2(Address address, Proxy proxy, InetSocketAddress socketAddress) {
		Intrinsics.checkNotNullParameter(address, "address");
		Intrinsics.checkNotNullParameter(proxy, "proxy");
		Intrinsics.checkNotNullParameter(socketAddress, "socketAddress");
		this.address = address;
		this.proxy = proxy;
		this.socketAddress = socketAddress;
	}

	public final Address getAddress() {
		return address;
	}

	public final Proxy getProxy() {
		return proxy;
	}

	/** Returns true if the address has an SSL socket factory and the proxy is an HTTP proxy. */
	public final boolean usesHttpProxy() {
		return address.sslSocketFactory() != null && proxy.type() == Proxy.Type.HTTP;
	}

	/** Returns the IP address and port to connect to. */
	public final InetSocketAddress getSocketAddress() {
		return socketAddress;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof Route2) {
			Route2 other = (Route2) obj;
			return Intrinsics.areEqual(other.address, address)
					&& Intrinsics.areEqual(other.proxy, proxy)
					&& Intrinsics.areEqual(other.socketAddress, socketAddress);
		}
		return false;
	}

	@Override
	public int hashCode() {
		// The hash combines all three fields in the same way as equals, so routes that are equal
		// have equal hashes.
		int result = 17;
		result = 31 * result + address.hashCode();
		result = 31 * result + proxy.hashCode();
		result = 31 * result + socketAddress.hashCode();
		return result;
	}

	@Override
	public String toString() {
		// Only the socket address is shown here.
		return "Route{" + socketAddress + "}";
	}
}
