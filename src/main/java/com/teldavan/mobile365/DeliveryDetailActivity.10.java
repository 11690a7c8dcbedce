package com.teldavan.mobile365;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.teldavan.mobile365.SyncTasks.AsyncTaskCompleteListener;
import com.teldavan.mobile365.SyncTasks.LocalTasks.LocalASyncTasks;
import com.teldavan.mobile365.data.Antwoord;
import com.teldavan.mobile365.data.OrderFoto;
import com.teldavan.mobile365.data.OrderRegelPullDownData;
import com.teldavan.mobile365.data.Vraag;
import java.util.ArrayList;
import java.util.List;

public class DeliveryDetailActivity extends Activity {

    private LogisticAndroidApp app = null;
    private Antwoord curAns;
    private DeliveryDetailActivity deliveryDetailActivity = null;
    /**
     * Builds the detail dialog for one question and its stored answer. Each AlertDialog button
     * slot (neutral, negative, positive) holds one action: neutral opens the photo, negative
     * changes the answer, positive edits the remark. A later set on the same slot replaces the
     * earlier one.
     */
    private void createDialogQuestionDetail(final Vraag vraag, final Antwoord ans) {
        AlertDialog.Builder builder = new AlertDialog.Builder(deliveryDetailActivity);
        TextView title = new TextView(deliveryDetailActivity);
        LinearLayout.LayoutParams params =
                new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT);
        params.setMargins(10, 10, 10, 10);
        title.setTextColor(deliveryDetailActivity.getResources().getColor(android.R.color.holo_blue_light));
        title.setText(vraag.getVraag());
        title.setTextSize(15);
        title.setLayoutParams(params);
        builder.setCustomTitle(title);

        StringBuilder sb = new StringBuilder();

        sb.append(getString(R.string.delivery_details_change_answer_dialog_message_append1));
        final Spinner sp = new Spinner(deliveryDetailActivity);

        Log.d("antwoord: ","antwoord ID: " + String.valueOf(ans.getId()));

        // For this driver ID the photo button depends only on the order status. The confirmation
        // and photo settings of the question are not checked.
        if(app.getDriverInfo().getLDID()==2580) {
            // The photo button is offered only while the order status is below 4. The
            // answer-change handlers below treat status 4 and up as the point where edits also set
            // upload-ready.
            if (app.getCurrentOrder().getStatus_id() < 4) {
                builder.setNeutralButton(getString(R.string.delivery_details_change_answer_dialog_neutral), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("antwoord id: ", String.valueOf(ans.getId()));
                        // Only the one photo found for this answer id is passed to the task. The
                        // listener shows the first bitmap it gets back.
                        OrderFoto oFoto = app.getDataManager().getFotoAnswer(ans.getId());

                        ArrayList<OrderFoto> param = new ArrayList<>();
                        param.add(oFoto);

                        new LocalASyncTasks(app).new ProcesFotoTask(deliveryDetailActivity,new ProcessFotoListener()).execute(param);
                    }
                });
            }
        } else {
            // Confirmation answers are stored as 1 (positive), 0 (negative) or 2 (n/a), as set by
            // the handlers below. Here the stored text must parse as an integer. An n/a answer
            // gets no photo button.
            if (vraag.getConfirmatie() > 0 && Integer.parseInt(ans.getAntwoord()) != 2) {
                if (vraag.getFoto() >= 1 && app.getCurrentOrder().getStatus_id() < 4) {
                    builder.setNeutralButton(getString(R.string.delivery_details_change_answer_dialog_neutral), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Log.d("antwoord id: ", String.valueOf(ans.getId()));
                            OrderFoto oFoto = app.getDataManager().getFotoAnswer(ans.getId());
                            // Records the answer whose photo is being opened, so it is set before
                            // the task result arrives.
                            curAns = ans;
                            ArrayList<OrderFoto> param = new ArrayList<>();
                            param.add(oFoto);

                            new LocalASyncTasks(app).new ProcesFotoTask(deliveryDetailActivity, new ProcessFotoListener()).execute(param);
                        }
                    });
                }
            }
        }

        // Confirmation 1 is a yes/no/n-a question. Any other value shows the stored answer text as
        // it is.
        if (vraag.getConfirmatie() == 1) {
            if(Integer.parseInt(ans.getAntwoord())==1) {
                sb.append(getString(R.string.questions_positive_answer));
            }else{
                sb.append(getString(R.string.questions_negative_answer));
            }
            // Shows a second dialog with the three fixed answers and closes this one. Each choice
            // writes 1, 0 or 2 into the answer before saving.
            builder.setNegativeButton("Verander antwoord", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                    TextView title = new TextView(deliveryDetailActivity);
                    LinearLayout.LayoutParams params =
                            new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.MATCH_PARENT);
                    params.setMargins(10, 10, 10, 10);
                    title.setTextColor(deliveryDetailActivity.getResources().getColor(android.R.color.holo_blue_light));
                    title.setText(vraag.getVraag());
                    title.setTextSize(15);
                    title.setLayoutParams(params);
                    builder1.setCustomTitle(title);

                    builder1.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.questions_positive_answer), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ans.setAntwoord(1);
                            // From status 4 on, each change also marks the answer upload-ready.
                            // This flag must be set before updateAntwoord so it is stored with the
                            // new value.
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);
                            dialog.dismiss();
                            // The remark is saved and the list redrawn only after the answer is
                            // stored, so the list shows the new value.
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.setNegativeButton(DeliveryDetailActivity.this.getString(R.string.questions_negative_answer), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ans.setAntwoord(0);
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);
                            dialog.dismiss();
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.setNeutralButton(DeliveryDetailActivity.this.getString(R.string.questions_nvt_answer), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ans.setAntwoord(2);
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);
                            dialog.dismiss();
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.create().show();
                    dialog.dismiss();
                }
            });
        } else {
            // A non-zero invoer is the id of the pull-down data to use. Zero falls back to the
            // fixed 1 to 10 picker.
            if (vraag.getInvoer() != 0){ //Pull down invoer
                sb.append(ans.getAntwoord());
                builder.setNegativeButton(getString(R.string.change_question_dialog_question_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        LinearLayout layout = new LinearLayout(deliveryDetailActivity);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        AlertDialog.Builder questionBuilder = new AlertDialog.Builder(deliveryDetailActivity);
                        questionBuilder.setTitle(vraag.getVraag());

                        // Only the first pull-down row is read, and at least one must exist for
                        // this invoer id. Its value is one comma-separated list of choices.
                        List<OrderRegelPullDownData> pulldownData = app.getDataManager().getOrderRegelPullDownData(vraag.getInvoer());
                        ArrayList<String> invoerDrop = new ArrayList<>();
                        String waarde = pulldownData.get(0).getWaarde();
                        // Trim applies only to the whole string, so spaces around inner commas
                        // remain. Example: " Ja, Nee " becomes "Ja, Nee" and splits into "Ja" and
                        // " Nee".
                        waarde = waarde.trim();
                        String[] splittedWaardes = waarde.split(",");

                        for(String w:splittedWaardes){
                            invoerDrop.add(w);
                        }
                        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(deliveryDetailActivity, android.R.layout.simple_spinner_item, invoerDrop);

                        // attaching data adapter to spinner
                        sp.setAdapter(dataAdapter);
                        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                        layout.addView(sp);
                        questionBuilder.setView(layout);
                        questionBuilder.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.dialog_positive_standard), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Stores the selected text itself, not its position in the list.
                                ans.setAntwoord((String) sp.getSelectedItem());
                                if (app.getCurrentOrder().getStatus_id() >= 4) {
                                    ans.setUploadReady(1);
                                }
                                app.getDataManager().updateAntwoord(ans);
                                saveOpmerking();
                                dialog.dismiss();
                                showQuestionsAndAnswersOfOrder();

                            }
                        });
                        questionBuilder.create().show();

                    }
                });
            } else{
                sb.append(ans.getAntwoord());
                builder.setNegativeButton(getString(R.string.change_question_dialog_question_button), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                        builder1.setTitle(vraag.getVraag());
                        // The shown labels are the numbers 1 to 10 in order.
                        builder1.setItems(new CharSequence[]
                                        {"1", "2", "3", "4", "5","6","7","8","9","10"},
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int index) {
                                        // The 'index' argument is the index position of the selected item
                                        // The dialog variable is the dialog clicked on
                                        ans.setAntwoord(index+1);
                                        if (app.getCurrentOrder().getStatus_id() >= 4) {
                                            ans.setUploadReady(1);
                                        }
                                        app.getDataManager().updateAntwoord(ans);
                                        saveOpmerking();
                                        dialog.dismiss();
                                        showQuestionsAndAnswersOfOrder();
                                    }
                                });
                        builder1.create().show();
                        // The outer dialog is closed once the picker is open. Only the picker's
                        // choice is saved.
                        dialog.dismiss();
                    }
                });
            }
        }

        Log.d("VRAAGDEBUG", vraag.getVraag() + " opmerking: " + vraag.getOpmerking() + " answer = " + ans.getAntwoord());

        // Branch order matters: the first matching condition sets the remark button and decides
        // whether the current remark appears in the message.
        if(app.getDriverInfo().getLDID()==2580){ // driver 2580 can always edit the remark
            builder.setPositiveButton(getString(R.string.change_question_dialog_opmerking_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                    builder1.setTitle(getString(R.string.change_question_dialog_opmerking_intro) + vraag.getVraag());
                    final EditText opm = new EditText(deliveryDetailActivity);
                    opm.setText(ans.getOpmerking());
                    builder1.setView(opm);
                    builder1.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.button_save_embas), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String comment = opm.getText().toString();
                            ans.setOpmerking(comment);
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);
                            dialog.dismiss();
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.setNegativeButton(DeliveryDetailActivity.this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.create().show();
                    dialog.dismiss();
                }
            });
        } else if (vraag.getConfirmatie() > 0 && Integer.parseInt(ans.getAntwoord()) != 2 && vraag.getOpmerking() == 1) {
            sb.append(getString(R.string.change_question_dialog_opmerking_value_intro));
            // An empty remark shows a placeholder text instead of nothing.
            if (ans.getOpmerking().isEmpty()) {
                sb.append(getString(R.string.change_question_dialog_opmerking_value_none));
            } else {
                sb.append(ans.getOpmerking());
            }
            builder.setPositiveButton(getString(R.string.change_question_dialog_opmerking_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                    AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                    builder1.setTitle(getString(R.string.change_question_dialog_opmerking_intro) + vraag.getVraag());
                    final EditText opm = new EditText(deliveryDetailActivity);
                    opm.setText(ans.getOpmerking());
                    builder1.setView(opm);
                    builder1.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.button_save_embas), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String comment = opm.getText().toString();
                            ans.setOpmerking(comment);
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);
                            dialog.dismiss();
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.setNegativeButton(DeliveryDetailActivity.this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.create().show();
                    dialog.dismiss();
                }
            });
        } else if (vraag.getOpmerking() == 3 && Integer.parseInt(ans.getAntwoord()) == 1) {
            sb.append(getString(R.string.change_question_dialog_opmerking_value_intro));
            if (ans.getOpmerking().isEmpty()) {
                sb.append(getString(R.string.change_question_dialog_opmerking_value_none));
            } else {
                sb.append(ans.getOpmerking());
            }
            builder.setPositiveButton(getString(R.string.change_question_dialog_opmerking_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                    builder1.setTitle(getString(R.string.change_question_dialog_opmerking_intro) + vraag.getVraag());
                    final EditText opm = new EditText(deliveryDetailActivity);
                    opm.setText(ans.getOpmerking());
                    builder1.setView(opm);
                    builder1.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.button_save_embas), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String comment = opm.getText().toString();
                            // The flag and the remark are both set before updateAntwoord, so their
                            // order among themselves does not matter.
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            ans.setOpmerking(comment);
                            app.getDataManager().updateAntwoord(ans);

                            dialog.dismiss();
                            saveOpmerking();
                            showQuestionsAndAnswersOfOrder();
                        }
                    });
                    builder1.setNegativeButton(DeliveryDetailActivity.this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.create().show();
                    dialog.dismiss();
                }
            });

        } else if (vraag.getOpmerking() == 2 && Integer.parseInt(ans.getAntwoord()) == 0) {
            sb.append(getString(R.string.change_question_dialog_opmerking_value_intro));
            if (ans.getOpmerking().isEmpty()) {
                sb.append(getString(R.string.change_question_dialog_opmerking_value_none));
            } else {
                sb.append(ans.getOpmerking());
            }
            builder.setPositiveButton(getString(R.string.change_question_dialog_opmerking_button), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    AlertDialog.Builder builder1 = new AlertDialog.Builder(deliveryDetailActivity);
                    builder1.setTitle(getString(R.string.change_question_dialog_opmerking_intro) + vraag.getVraag());
                    final EditText opm = new EditText(deliveryDetailActivity);
                    opm.setText(ans.getOpmerking());
                    builder1.setView(opm);
                    builder1.setPositiveButton(DeliveryDetailActivity.this.getString(R.string.button_save_embas), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String comment = opm.getText().toString();
                            ans.setOpmerking(comment);
                            if (app.getCurrentOrder().getStatus_id() >= 4) {
                                ans.setUploadReady(1);
                            }
                            app.getDataManager().updateAntwoord(ans);

                            dialog.dismiss();
                            saveOpmerking();
                            // After this save the whole activity is rebuilt, rather than only the
                            // question list being redrawn.
                            recreate();
                        }
                    });
                    builder1.setNegativeButton(DeliveryDetailActivity.this.getString(R.string.dialog_negative_standard), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder1.create().show();
                    dialog.dismiss();
                }
            });

        }

            // The message is set last because every branch above appends to sb first.
            builder.setMessage(sb.toString());
        builder.create().show();
        // show() does not block, so curAns is set before any button of this dialog can be pressed.
        curAns = ans;
    }

    /**
     * Receives the bitmaps loaded for an answer photo and shows only the first one. A null or
     * empty result opens the dialog without an image.
     */
    private class ProcessFotoListener implements AsyncTaskCompleteListener<ArrayList<Bitmap>> {
        @Override
        public void onTaskComplete(ArrayList<Bitmap> result) {
            if(result != null && !result.isEmpty()) {
                showFotoDialog(result.get(0));
            } else {
                showFotoDialogWithoutBitmap();
            }
        }
    }

}
