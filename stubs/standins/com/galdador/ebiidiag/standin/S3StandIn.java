// Stand-in for the S3 service, written for this project's runs and tests; it is not that service.
package com.galdador.ebiidiag.standin;

import org.gaul.s3proxy.AuthenticationType;
import org.gaul.s3proxy.S3Proxy;
import org.jclouds.ContextBuilder;
import org.jclouds.blobstore.BlobStore;
import org.jclouds.blobstore.BlobStoreContext;
import org.jclouds.blobstore.domain.Blob;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;

/** S3Proxy (org.gaul:s3proxy) on 127.0.0.1 over jclouds' in-memory store, checking signatures made with the keys given. */
public class S3StandIn implements AutoCloseable {
    private final BlobStoreContext context = ContextBuilder.newBuilder("transient").build(BlobStoreContext.class);
    private final BlobStore store = context.getBlobStore();
    private final S3Proxy proxy;

    public S3StandIn(String accessKey, String secretKey, String bucket) throws Exception {
        store.createContainerInLocation(null, bucket);
        proxy = S3Proxy.builder().blobStore(store).endpoint(URI.create("http://127.0.0.1:0"))
                .awsAuthentication(AuthenticationType.AWS_V2_OR_V4, accessKey, secretKey).build();
        proxy.start();
        while (!"STARTED".equals(proxy.getState())) Thread.sleep(10);
    }

    public String endpoint() {
        return "http://127.0.0.1:" + proxy.getPort();
    }

    /** The stored object's bytes, or null when there is none. */
    public byte[] object(String bucket, String key) throws IOException {
        Blob blob = store.getBlob(bucket, key);
        if (blob == null) return null;
        try (InputStream in = blob.getPayload().openStream()) {
            return in.readAllBytes();
        }
    }

    @Override
    public void close() throws Exception {
        proxy.stop();
        context.close();
    }
}
