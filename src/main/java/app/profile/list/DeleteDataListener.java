/*
 * Handles the one-time read of a card's remote node by removing each of its child entries; a
 * cancelled read is only logged. Being a single-value listener, it runs once and does not react to
 * later changes.
 */
package app.profile.list;

import android.util.Log;

import androidx.annotation.NonNull;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

class DeleteDataListener implements ValueEventListener {

    DeleteDataListener(DeleteConfirmListener confirmListener){

    }
    @Override
    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

        for (DataSnapshot childDataSnapshot : dataSnapshot.getChildren()) {

            // Remove every child entry of the card
            childDataSnapshot.getRef().removeValue();
        }

    }

    @Override
    public void onCancelled(@NonNull DatabaseError databaseError) {
        // Getting Data Failed, log a message
        Log.e("ContentValues", "onCancelled", databaseError.toException());
    }
}
