package com.galdador.ebiidiag;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galdador.ebiidiag.aws.WebserviceAmazon;
import com.galdador.ebiidiag.common.Constant;
import com.galdador.ebiidiag.init.GetBackendAccessToken;
import com.galdador.ebiidiag.init.InitActivity;
import com.galdador.ebiidiag.setting.FirmwareManager;
import com.galdador.ebiidiag.standin.AeBikeStandIn;
import com.galdador.ebiidiag.standin.EbiiBikeStandIn;
import com.galdador.ebiidiag.standin.FirmwareServerStandIn;
import com.galdador.ebiidiag.standin.S3StandIn;
import com.galdador.ebiidiag.standin.SignInStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;
import java.nio.file.Files;

/**
 * The app's start under Robolectric: MainApplication from the manifest, then the launcher
 * InitActivity, with Bluetooth on and one ebii and one AE bike (stand-ins) in range. Prints the texts that
 * the first screen shows and writes target/start.png.
 * Run by `mvn -q test -Dtest=AppStart`; it stays out of the plain test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    @Test
    public void start() throws Exception {
        // The sign-in stand-in serves the token endpoint on this machine for the run.
        SignInStandIn signIn = new SignInStandIn("u-1", "rider@example.org", "rider", "Doe");
        GetBackendAccessToken.TOKEN_URL = signIn.tokenUrl();
        TestSupport.phoneReady();
        // The S3 and firmware server stand-ins too; the firmware folder holds one newer version for the AE bike.
        WebserviceAmazon.endpoint = new S3StandIn(TestSupport.string(R.string.s3_access_key),
                TestSupport.string(R.string.s3_secret_key), Constant.AMAZON_BUCKET).endpoint();
        FirmwareServerStandIn firmware = new FirmwareServerStandIn(Files.createTempDirectory("firmware").toFile());
        firmware.addFirmware("EBikeF_B.11", "B.11.009", 1700000000L, "eh02_b11009.bin", new byte[4096]);
        FirmwareManager.URL_eMobilityVersion = firmware.versionListUrl();
        new EbiiBikeStandIn("C4:7F:51:00:12:34", "ebii-0034").inRange();
        new AeBikeStandIn("D8:A0:1D:00:00:56", "EH02-0056").inRange();
        InitActivity activity = Robolectric.buildActivity(InitActivity.class).setup().get();
        View root = activity.getWindow().getDecorView();
        printTexts(root);
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen written to target/start.png");
    }

    private static void printTexts(View view) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("[" + view.getClass().getSimpleName() + "] " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) printTexts(((ViewGroup) view).getChildAt(i));
        }
    }
}
