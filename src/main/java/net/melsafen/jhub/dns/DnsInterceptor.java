package net.melsafen.jhub.dns;

import android.util.Log;

import org.xbill.DNS.DClass;
import org.xbill.DNS.ExtendedResolver;
import org.xbill.DNS.Message;
import org.xbill.DNS.Name;
import org.xbill.DNS.Record;
import org.xbill.DNS.Resolver;
import org.xbill.DNS.Section;
import org.xbill.DNS.TXTRecord;
import org.xbill.DNS.Type;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;

import net.melsafen.jhub.api.ApiService;
import net.melsafen.jhub.api.JsonService;
import net.melsafen.jhub.config.HostConfig;

/**
 * Invocation handler that resolves the API host and key over DNS before
 * delegating calls to the target service.
 */
public class DnsInterceptor implements InvocationHandler {

    /**
     * Reads the host and public key from TXT records. The two lookups are caught separately, so a
     * failed host lookup still lets the key be fetched. Each value is set only when its own lookup
     * succeeds.
     */
    private class ResolveTask implements Callable {

	public String resolveHosts() {
	    String[] dnsServers = getDnsServers();
	    try {

		ExtendedResolver res = new ExtendedResolver(dnsServers);
		res.setTimeout(Duration.ofMillis(3000));
		try {

		    // Quotes are stripped from the host but not from the key.
		    String host = txt(res, "api.store-host.example").replaceAll("\"", "");

		    HostConfig.setHost(host);
		} catch (Exception e) {
		    Log.e(TAG, "Unable to resolve host from dns server", e);

		}
		try {
		    String publicKey = txt(res, "key.store-host.example");
		    JsonService.setPublicKey(publicKey);
		} catch (Exception e) {
		    Log.e(TAG, "Unable to resolve DK from dns server", e);
		}
	    } catch (Exception e) {
		// Reached when the resolver cannot be built from the server addresses.
		Log.e(TAG, "Unable to make UDP connection to dns server", e);
	    }
	    // waitForLookup does not use the returned thread name.
	    return Thread.currentThread().getName();

	}

	@Override
	public Object call() {

	    return resolveHosts();
	}

    }

    /**
     * The text of the first TXT record of the name: its strings joined, without quotes (a key
     * longer than 255 characters comes as several strings).
     */
    private static String txt(Resolver res, String name) throws IOException {
	Message answer = res.send(Message.newQuery(Record.newRecord(Name.fromString(name, Name.root), Type.TXT, DClass.IN)));
	// An empty answer, or a first record that is not TXT, throws here. Callers catch it.
	return String.join("", ((TXTRecord) answer.getSection(Section.ANSWER).get(0)).getStrings());
    }

    private static String TAG = "DNSLookUpInterceptor";
    private ApiService target;

    public DnsInterceptor(ApiService target) {
	this.target = target;

    }

    /**
     * Get the system's IPv4 DNS servers to query
     * 
     * @return An array of strings containing DNS IP addresses
     */
    private String[] getDnsServers() {
	// Use a set to eliminate duplicates
	Set<String> dns = new HashSet<String>();

	// Request the DNS server(s) from system properties, using reflection
	try {
	    // SystemProperties is a hidden platform class reached by reflection. Any failure leaves
	    // the set empty, and the public fallback below takes over.
	    Class<?> systemProperties = Class.forName("android.os.SystemProperties");
	    Method method = systemProperties.getMethod("get", new Class[] { String.class });

	    String[] properties = new String[] { "net.dns1", "net.dns2", "net.dns3", "net.dns4" };

	    for (String property : properties) {
		String value = (String) method.invoke(null, property);

		// Accepts dotted-quad IPv4 or colon-separated hex forms. The IPv6 ones are dropped in the
		// next loop, so only IPv4 servers are queried.
		if (value != null && (value.matches("^\\d+(\\.\\d+){3}$") || value.matches("^[0-9a-f]+(:[0-9a-f]*)+:[0-9a-f]+$")) && !dns.contains(value)) {
		    dns.add(value);
		}
	    }
	} catch (Exception e) {
	}

	Set<String> filtered = new HashSet<String>();
	for (String value : dns) {
	    if (value.contains(".")) {
		// Filter out IPv6 addresses
		filtered.add(value);
	    }
	}

	// If we couldn't find any servers from system properties, use Google's
	if (filtered.size() == 0) {
	    filtered.add("8.8.8.8");
	    filtered.add("8.8.4.4");
	}

	return filtered.toArray(new String[0]);
    }

    public void waitForLookup() {
	ResolveTask resolveTask = new ResolveTask();
	FutureTask<Object> futureTask = new FutureTask<Object>(resolveTask);
	ExecutorService executor = Executors.newSingleThreadExecutor();
	executor.submit(futureTask);
	// Polls every 50 ms with no upper bound. An interrupt during sleep is logged and the wait goes
	// on, so this returns only once the lookup task ends.
	while (!futureTask.isDone()) {
	    try {
		Thread.sleep(50);
		Thread.yield();
		Log.d(TAG, "Waiting for DNSLookup to complete");
	    } catch (Exception e) {
		Log.e(TAG, "Unable to Sleep in DNS Lookup Thread", e);
	    }
	}
	executor.shutdown();

    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws IllegalAccessException, InvocationTargetException {

	// The lookup reruns on every call while either value is still null. A lookup that keeps
	// failing is repeated, and waited for, on each call.
	if (HostConfig.getHost() == null || JsonService.getPublicKeyOverride() == null) {
	    waitForLookup();
	}
	// Exceptions thrown by target arrive wrapped in InvocationTargetException. Through a dynamic
	// proxy, a checked one that the interface does not declare reaches callers as
	// UndeclaredThrowableException.
	return method.invoke(target, args);

    }

}
