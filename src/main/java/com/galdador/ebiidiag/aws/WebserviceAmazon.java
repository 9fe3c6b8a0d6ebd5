/*
 * Runs one Amazon S3 transfer off the main thread as an Android AsyncTask and reports an outcome
 * string back on the UI thread. The constructor fixes the request type and its arguments.
 * doInBackground builds an S3 client from credentials held in the app's string resources, uses the
 * shared static endpoint when one is set, and then either uploads a local file or downloads an
 * object into memory. mResult carries the outcome from the worker thread to onPostExecute, which
 * passes it to the callback registered through result().
 */
package com.galdador.ebiidiag.aws;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.galdador.ebiidiag.MainApplication;
import com.galdador.ebiidiag.R;
import com.galdador.ebiidiag.common.Constant;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.services.s3.AmazonS3;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.GetObjectRequest;
import com.amazonaws.services.s3.model.PutObjectRequest;
import com.amazonaws.services.s3.model.PutObjectResult;
import com.amazonaws.services.s3.model.S3Object;
import com.amazonaws.services.s3.model.S3ObjectInputStream;
import com.amazonaws.util.IOUtils;

import java.io.File;

public class WebserviceAmazon extends AsyncTask<Void, Void, Void>  {
    public final static String TAG = "WebserviceAmazon";
    /**
     * Static, so one value applies to every instance; while it is null the client keeps its
     * default endpoint.
     */
    public static String endpoint;
    private Context mContext;
    private String mParams;
    private int mRequestType;
    /**
     * Stays "x" when the request type is neither 1 nor 2, because neither branch runs and nothing
     * throws.
     */
    private String mResult = "x";
    private String UserId;
    private String key;


    /**
     * imagePath means a local file path for an upload (type 1) and an object key for a download
     * (type 2); picKey is the object key used only by an upload.
     */
    public WebserviceAmazon(Context context, String imagePath, String AppId, int requestType, String picKey) {
        this.mContext = context;
        this.mParams = imagePath;
        this.mRequestType = requestType;
        this.UserId = AppId;
        this.key = picKey;
    }

    WebServiceInterface<String, String> mInterface;

    /**
     * Must be called before execute(), because onPostExecute dereferences mInterface without a
     * null check.
     */
    public void result(WebServiceInterface<String, String> inter) {
        mInterface = inter;
    }

    @Override
    protected Void doInBackground(Void... params) {
        Log.d(TAG, "doInBackground");
        try {
            // Type 1 uploads the file at mParams to the bucket under this.key.
            if (this.mRequestType == 1) {
                BasicAWSCredentials credentials = new BasicAWSCredentials(MainApplication.mContext.getString(R.string.s3_access_key), MainApplication.mContext.getString(R.string.s3_secret_key));
                AmazonS3 s3client = new AmazonS3Client(credentials);
                if (endpoint != null) s3client.setEndpoint(endpoint);
                // upload a file to AWS AmazonS3.
                PutObjectRequest por = new PutObjectRequest(Constant.AMAZON_BUCKET, this.key, new File(this.mParams));
                PutObjectResult putObjectResult = s3client.putObject(por);
                Log.d(TAG, putObjectResult.toString());
                this.mResult = "success";
            }
            if (this.mRequestType == 2) {
                BasicAWSCredentials credentials = new BasicAWSCredentials(MainApplication.mContext.getString(R.string.s3_access_key), MainApplication.mContext.getString(R.string.s3_secret_key));
                AmazonS3 s3client = new AmazonS3Client(credentials);
                if (endpoint != null) s3client.setEndpoint(endpoint);
                // For a download, mParams is used as the object key, not as a file path.
                GetObjectRequest getObjectRequest = new GetObjectRequest(Constant.AMAZON_BUCKET, this.mParams);
                S3Object s3Object = s3client.getObject(getObjectRequest);
                S3ObjectInputStream objectContent = s3Object.getObjectContent();
                byte[] bytes;
                // The finally block closes the S3 stream even when reading it fails, so the HTTP
                // connection is not left open.
                try {
                    bytes = IOUtils.toByteArray(objectContent);
                } finally {
                    objectContent.close();
                }
                BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
                this.mResult = "success";
            }
        } catch (Exception e) {
            Log.d(TAG, "Exception");
            this.mResult = e.toString();
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        Log.d(TAG, "onPreExecute");
    }

    @Override
    protected void onPostExecute(Void result) {
        super.onPostExecute(result);
        // Runs on the UI thread; every outcome, including an exception message or the untouched
        // "x", goes through success.
        mInterface.success(this.mResult);
        Log.d(TAG, "onPostExecute");
    }


    public interface WebServiceInterface<E, R> {
        public void success(E result);

        public void error(R result);
    }

}
