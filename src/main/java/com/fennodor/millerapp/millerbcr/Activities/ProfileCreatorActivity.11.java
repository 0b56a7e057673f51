package com.fennodor.millerapp.millerbcr.Activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AppCompatActivity;

import c.b.a.a.a.c_2;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.j_2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ProfileCreatorActivity extends AppCompatActivity implements c_2.c_3 {

  ProgressDialog progressDialog;

  AdView adView;

  private Button actionButton;

  private EditText nameField;

  private EditText firstNameField;

  private EditText companyField;

  Spinner spinner_category1;

  CheckBox switchForBlackBtn;

  boolean fallBackApplied;
  j_2 interstitialAd;

  List<String> traslatedLinesList = new ArrayList<>();
  List<String> arrayListHeader = new ArrayList<>();
  List<String> arrayListEntities = new ArrayList<>();
  List<String> arrayListNames = new ArrayList<>();
  String firstCharactersOfTraslatedLineList;
  String firstName;
  String firstCharactersOfBackImage;
  String givenName;
  ByteArrayOutputStream outputStream;

  /**
   * AsyncTask to load Data which needs to be initialized into the fields
   */
  private class DataLoadTask extends AsyncTask<Void, Void, Void> {
    @Override
    protected void onPreExecute() {
      super.onPreExecute();
      // Not cancelable, so the dialog stays up until onPostExecute dismisses it.
      progressDialog.setCancelable(false);
      progressDialog.setMessage("Please Wait...");
      progressDialog.show();
    }

    @Override
    protected Void doInBackground(Void... voids) {
      // Passes run in order designation, company, then person name; each pass removes its pick
      // from the other lists so a later pass cannot choose the same line.
      try {
        if (traslatedLinesList != null) {
          for (String traslatedLineListS : traslatedLinesList) {
            if (isDesignation(traslatedLineListS)) {
              firstName = traslatedLineListS;
              for (String fieldValue : arrayListHeader) {
                if (fieldValue.equals(traslatedLineListS)) {
                  // Removing from the list being iterated is only safe because the loop breaks
                  // right after; another iteration would throw ConcurrentModificationException.
                  arrayListHeader.remove(traslatedLineListS);
                  break;
                }
              }

              for (String fieldValue : arrayListEntities) {
                if (fieldValue.equals(traslatedLineListS)) {
                  arrayListEntities.remove(traslatedLineListS);
                  break;
                }
              }
              break;
            } else {
              // Until a designation matches, every non-matching line resets firstName to the first
              // translated line.
              if (traslatedLinesList.size() > 0) {
                firstName = traslatedLinesList.get(0);
              }
            }
          }
        }
        if (arrayListEntities != null) {
          for (String fieldValue : arrayListEntities) {
            if (isCompanyName( fieldValue)) {
              givenName = fieldValue;
              for (String fieldValue1 : arrayListHeader) {
                if (fieldValue1.equals(fieldValue)) {
                  arrayListHeader.remove(fieldValue);
                  break;
                }
              }
              break;
            } else {
              if (arrayListEntities != null) {
                if (arrayListEntities.size()>1) {
                  // If the first entity is also the first header line, the second entity is taken
                  // instead, e.g. entities ["A","B"] and header ["A","C"] give "B".
                  givenName = arrayListEntities.get((arrayListHeader != null && arrayListEntities.get(0).equals(arrayListHeader.get(0))) && arrayListEntities.size()!=1?1:0);
                  fallBackApplied = true;
                }else {
                  try {
                    if (arrayListEntities.size() > 0) {
                      givenName = arrayListEntities.get(0);
                    }
                    fallBackApplied = true;
                  }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                  }
                }
              }
            }
          }
        }

        if (arrayListHeader != null) {
          for (String arrayListHeaderS : arrayListHeader) {
            if (isPersonName(arrayListHeaderS)) {
              firstCharactersOfBackImage = arrayListHeaderS;
              for (String arrayListEntitiesS : arrayListEntities) {
                if (arrayListEntitiesS.equals(arrayListHeaderS)) {
                  //Set Company Name with check of existance in company list for maintaining consistency
                  arrayListEntities.remove(arrayListHeaderS);
                  // If the person name had been chosen as company, the first remaining entity
                  // replaces it.
                  if (givenName.equals(arrayListHeaderS)) {
                    if (givenName.length() > 0) {
                      givenName = arrayListEntities.get(0);
                    }
                  }
                  break;
                }
              }

              Iterator<String> iterator = traslatedLinesList.iterator();
              while (iterator.hasNext()) {
                if (iterator.next().equals(arrayListHeaderS)) {
                  // The removal goes through the list, not the iterator, so the break below must
                  // follow at once to keep the iterator from failing.
                  traslatedLinesList.remove(arrayListHeaderS);
                  if (firstName.equals(arrayListHeaderS)) {
                    firstName = traslatedLinesList.get(0);
                  }
                  break;
                }
              }

              break;
            } else {
              if (arrayListHeader != null) {
                if (arrayListHeader.size()>1) {
                  // Header lines of three characters or fewer are skipped, e.g. ["ab","abcd"]
                  // gives "abcd", ["abcd","ab"] gives "abcd", and ["abcd","efgh"] gives "efgh".
                  firstCharactersOfBackImage = arrayListHeader.get(0).length()<=3?arrayListHeader.get(1):arrayListHeader.get(1).length()<=3?arrayListHeader.get(0):arrayListHeader.get(1);
                  fallBackApplied = true;
                }else {
                  try {
                    if (arrayListHeader.size() > 0) {
                      firstCharactersOfBackImage = arrayListHeader.get(0);
                    }
                    fallBackApplied = true;
                  }catch (ArrayIndexOutOfBoundsException e){
                    e.printStackTrace();
                  }
                }
              }
            }
          }
        }
      }catch(IndexOutOfBoundsException e){
        try {
          e.printStackTrace();
        }catch (ArrayIndexOutOfBoundsException e1){
          e1.printStackTrace();
        }
      }

      return null;
    }

    @Override
    protected void onPostExecute(Void aVoid) {
      super.onPostExecute(aVoid);
      progressDialog.dismiss();
      try {
        firstNameField.setText(firstName);
        nameField.setText(firstCharactersOfBackImage);
        companyField.setText(givenName);
      }catch (NullPointerException e) {
        e.printStackTrace();
      }
    }
  }
}
