package com.teldavan.mobile365.SyncTasks.LocalTasks;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import com.teldavan.mobile365.LogisticAndroidApp;
import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.data.OrderFoto;

import java.util.ArrayList;

/**
 * Tasks that work on local data only. They are inner classes, created through an instance.
 */
public class LocalASyncTasks {
    private LogisticAndroidApp app;

    public LocalASyncTasks(LogisticAndroidApp app) {
        this.app = app;
    }

    /**
     * Decodes the stored photo files into bitmaps of at most about 1024 pixels wide. A missing
     * photo or a file that cannot be read is left out.
     */
    public class ProcesFotoTask extends AsyncTask<ArrayList<OrderFoto>, Integer, ArrayList<Bitmap>> {
        private Context cxt;
        private AsyncTaskCompleteListener<ArrayList<Bitmap>> listener;

        public ProcesFotoTask(Context context, AsyncTaskCompleteListener<ArrayList<Bitmap>> l) {
            this.cxt = context;
            this.listener = l;
        }

        @Override
        protected ArrayList<Bitmap> doInBackground(ArrayList<OrderFoto>... param) {
            ArrayList<Bitmap> bitmaps = new ArrayList<>();
            for (OrderFoto foto : param[0]) {
                if (foto == null || foto.getFotoOrderFilePath() == null) continue;
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeFile(foto.getFotoOrderFilePath(), options);
                options.inSampleSize = Math.max(1, options.outWidth / 1024);
                options.inJustDecodeBounds = false;
                Bitmap bitmap = BitmapFactory.decodeFile(foto.getFotoOrderFilePath(), options);
                if (bitmap != null) bitmaps.add(bitmap);
                else Log.d("ProcesFotoTask", "geen foto in " + foto.getFotoOrderFilePath());
            }
            return bitmaps;
        }

        @Override
        protected void onPostExecute(ArrayList<Bitmap> result) {
            listener.onTaskComplete(result);
        }
    }
}
