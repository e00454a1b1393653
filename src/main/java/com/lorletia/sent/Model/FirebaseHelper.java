/*
 * Wraps Firebase Auth, Realtime Database, Storage and one callable Function behind methods driven
 * by a Presenter. Each method starts an asynchronous request, and its listener later reports back
 * through the presenter's progress-bar, clickable, message, result, user and activity calls. Users
 * live under USER/<uid> with pictures under Pictures/<key>, taken usernames are indexed under
 * USERNAME, and the weekly winner sits under WINNER. uploadImage, getUserData and a successful
 * signUp read mAuth.getCurrentUser(), so each needs a signed-in user. Picture objects given to
 * voteUp need their id and owner set, as the two loaders set them.
 */
package com.lorletia.sent.Model;

import android.graphics.Bitmap;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.view.View;

import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.FirebaseAuthUserCollisionException;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ServerValue;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.functions.FirebaseFunctions;
import com.google.firebase.functions.HttpsCallableResult;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.firebase.storage.UploadTask;
import com.lorletia.sent.Presenter.Presenter;
import com.lorletia.sent.View.LoginActivity;
import com.lorletia.sent.View.MainActivity;
import com.lorletia.sent.View.ProfileActivity;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FirebaseHelper {

    /**
     * Shared auth handle; its current user's uid is the USER/<uid> path segment for uploads and
     * profile loads.
     */
    private FirebaseAuth mAuth = FirebaseAuth.getInstance();

    /**
     * Uploads a bitmap as a picture: asks the getTime callable for a timestamp, stores a JPEG in
     * Storage, fetches its download URL and records the picture under the current user. The
     * progress bar is shown here, and each of the three outcome paths hides it and re-enables
     * clicks.
     */
    public void uploadImage(final Presenter presenter, final Bitmap bitmap) {

        presenter.changeProgressBarVisibility(View.VISIBLE);


        FirebaseFunctions.getInstance()
                .getHttpsCallable("getTime")
                .call()
                .addOnSuccessListener(new OnSuccessListener<HttpsCallableResult>() {
                    @Override
                    public void onSuccess(HttpsCallableResult httpsCallableResult) {

                        // The callable's result is read as epoch milliseconds, so the date text
                        // and the picture key below follow the server clock rather than the
                        // device's.
                        long lTime = (long) httpsCallableResult.getData();

                        Date date = new Date(lTime);
                        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
                        final String dateText = df.format(date);

                        // Week number and year come from the device Calendar at this moment, not
                        // from lTime; they name the top-level Storage folder as <week>-<year>.
                        Calendar c = Calendar.getInstance();
                        int currentWeek = c.get(Calendar.WEEK_OF_YEAR);
                        int year = c.get(Calendar.YEAR);

                        final Map userInfo = new HashMap();
                        final long currentMillis = System.currentTimeMillis();
                        final String userId = mAuth.getCurrentUser().getUid();
                        final DatabaseReference currentUserDb = FirebaseDatabase.getInstance().getReference();
                        // Object name is <week>-<year>/<date>*?*<username>*?*<millis>; the
                        // millisecond suffix tells apart uploads by one user on the same day.
                        final StorageReference filepath = FirebaseStorage.getInstance().getReference().child(currentWeek + "-" + year + "/" + dateText + "*?*" + presenter.getUser().getUsername() + "*?*" + currentMillis);
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        // JPEG quality 20 out of 100 keeps the upload small; the whole encoded
                        // image is held in memory as one byte array.
                        bitmap.compress(Bitmap.CompressFormat.JPEG, 20, baos);
                        byte[] data = baos.toByteArray();
                        UploadTask uploadTask = filepath.putBytes(data);


                        // The continuation runs after the upload task finishes and returns the
                        // download-URL task, so the listener below completes with a Uri.
                        Task<Uri> urlTask = uploadTask.continueWithTask(new Continuation<UploadTask.TaskSnapshot, Task<Uri>>() {
                            @Override
                            public Task<Uri> then(@NonNull Task<UploadTask.TaskSnapshot> task) throws Exception {
                                return filepath.getDownloadUrl();
                            }
                        }).addOnCompleteListener(new OnCompleteListener<Uri>() {
                            @Override
                            public void onComplete(@NonNull Task<Uri> task) {
                                if (task.isSuccessful()) {
                                    Uri downloadUri = task.getResult();
                                    // Database key is the date and the millisecond stamp joined by
                                    // '?', as in <date>?<millis>; unlike the Storage name it
                                    // carries no username.
                                    String picKey = dateText + "?" + currentMillis;

                                    // All three fields go into one multi-path updateChildren, so
                                    // Url, Date and Like are written together; Like starts at 0
                                    // for voteUp to raise.
                                    userInfo.put("USER/" + userId + "/Pictures/" + picKey + "/Url", downloadUri.toString());
                                    userInfo.put("USER/" + userId + "/Pictures/" + picKey + "/Date", dateText);
                                    userInfo.put("USER/" + userId + "/Pictures/" + picKey + "/Like", 0);
                                    currentUserDb.updateChildren(userInfo);

                                    presenter.showMessage("Picture Uploaded");
                                    presenter.changeProgressBarVisibility(View.GONE);
                                    presenter.setClickable(true);
                                    presenter.changeActivity(MainActivity.class);
                                } else {
                                    presenter.setClickable(true);
                                    presenter.showMessage("Picture couldn't uploaded");
                                    presenter.changeProgressBarVisibility(View.GONE);
                                    presenter.changeActivity(MainActivity.class);
                                }
                            }
                        });
                    }
                }).addOnFailureListener(new OnFailureListener() {
                    // Reached when the getTime call fails; nothing has been uploaded yet, and
                    // unlike the failure branch above the current screen is kept.
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        presenter.setClickable(true);
                        presenter.showMessage("Picture couldn't uploaded");
                        presenter.changeProgressBarVisibility(View.GONE);
                    }
                });


    }



    /**
     * Adds one like with ServerValue.increment, which the database applies on the server, so
     * concurrent votes each count instead of overwriting a value read earlier. The path needs the
     * picture's owner id and its own id; no listener reports the outcome.
     */
    public void voteUp(final Picture pic) {
        final DatabaseReference currentUserDb = FirebaseDatabase.getInstance().getReference();
        Map votes = new HashMap();
        votes.put("USER/" + pic.getOwner().getId() + "/Pictures/" + pic.getId() + "/Like", ServerValue.increment(1));
        currentUserDb.updateChildren(votes);
    }



    /**
     * Reads the signed-in user's node once and builds a User with its Pictures children. The
     * loaded data reaches the presenter only through setUser; result is then called with an empty
     * map.
     */
    public void getUserData(final Presenter presenter) {
        presenter.changeProgressBarVisibility(View.VISIBLE);

        final String userId = mAuth.getCurrentUser().getUid();
        final DatabaseReference userRef = FirebaseDatabase.getInstance().getReference().child("USER/" + userId);
        userRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                HashMap<String, Map<String, String>> userData = new HashMap<>();
                presenter.setUser(dataSnapshot.getValue(User.class));
                // signUp writes no Id field, so the uid comes from the auth user and each picture
                // id from its snapshot key.
                presenter.getUser().setId(userId);
                for (DataSnapshot data : dataSnapshot.child("Pictures").getChildren()) {
                    Picture picture = data.getValue(Picture.class);
                    picture.setId(data.getKey());
                    // Each picture points back to the User it is added to, giving voteUp the owner
                    // id it needs.
                    picture.setOwner(presenter.getUser());
                    presenter.getUser().getPictures().add(picture);
                }

                presenter.result(userData);
                presenter.changeProgressBarVisibility(View.GONE);

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Removes the picture's record by writing null at USER/<id>/Pictures/<pictureId>. The
     * presenter is updated straight away, without waiting for the write to finish.
     */
    public void deletePicture(final Presenter presenter, Picture picture) {
        presenter.changeProgressBarVisibility(View.VISIBLE);
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference();

        userRef.child("USER/" + presenter.getUser().getId() + "/Pictures/" + picture.getId()).setValue(null);

        presenter.changeProgressBarVisibility(View.GONE);
        presenter.setClickable(true);
        presenter.showMessage("Picture Deleted");
        presenter.changeActivity(ProfileActivity.class);
    }

    /**
     * Reads the whole database root and flattens it for the presenter: each user becomes a string
     * map under "0", "1", ... in child order, and the winner goes under "WinnerPic". The listener
     * stays attached, so result is called again with a fresh map whenever anything under the root
     * changes.
     */
    public void getMainData(final Presenter presenter) {

        presenter.changeProgressBarVisibility(View.VISIBLE);
        DatabaseReference userRef = FirebaseDatabase.getInstance().getReference();
        userRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                Map userData = new HashMap();
                int userCount = 0;

                for (DataSnapshot data : dataSnapshot.child("USER").getChildren()) {
                    User user = data.getValue(User.class);
                    user.setId(data.getKey());
                    for (DataSnapshot dataPic : data.child("Pictures").getChildren()) {
                        Picture pic = dataPic.getValue(Picture.class);
                        pic.setId(dataPic.getKey());
                        pic.setOwner(user);
                        user.getPictures().add(pic);
                    }
                    // A user with two pictures gives PictureAmount "2" plus keys Picture0Date
                    // through Picture1Id.
                    Map mapUser = user.toMap();
                    userData.put("" + userCount, mapUser);
                    userCount += 1;
                }

                // WINNER holds picture fields plus Amount and Username; those two are read as
                // separate children and added as strings to the picture's map.
                DataSnapshot data = dataSnapshot.child("WINNER");
                Picture winnerPic = data.getValue(Picture.class);
                Map winner;
                if (winnerPic != null) {
                    winner = winnerPic.toMap();
                    winner.put("Amount", dataSnapshot.child("WINNER/Amount").getValue().toString());
                    winner.put("Username", dataSnapshot.child("WINNER/Username").getValue().toString());
                } else {
                    // Until the backend writes the first week's winner, a blank one with no prize and no owner
                    winner = new Picture().toMap();
                    winner.put("Amount", "0");
                    winner.put("Username", "");
                }
                userData.put("WinnerPic", winner);

                presenter.result(userData);
                presenter.changeProgressBarVisibility(View.GONE);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Signs in with the given mail and password; on success the User is built from the arguments
     * alone, with no id or pictures. On failure the presenter's preferences are cleared and the
     * login screen opens.
     */
    public void signInAutomatically(final Presenter presenter, final String mail, final String password, final String username) {

        mAuth.signInWithEmailAndPassword(mail, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (!task.isSuccessful()) {
                    presenter.showMessage("Error");
                    presenter.clearPreferences();
                    presenter.changeActivity(LoginActivity.class);
                } else {
                    User u = new User();
                    u.setMail(mail);
                    u.setPassword(password);
                    u.setUsername(username);
                    presenter.setUser(u);
                    presenter.showMessage("Login Successful");
                    presenter.changeActivity(MainActivity.class);
                }
            }
        });
    }

    /**
     * Signs in by username: the USER node is read once and scanned for the first user whose
     * Username matches, and that user's Mail is used with the given password. isFound is set as
     * soon as the sign-in starts, before its result arrives, so later matches are skipped.
     * "Username not found" appears only when no user matched.
     */
    public void signIn(final Presenter presenter, final String username, final String password) {
        final ArrayList<User> userList = new ArrayList<>();
        presenter.changeProgressBarVisibility(View.VISIBLE);
        final DatabaseReference ref = FirebaseDatabase.getInstance().getReference().child("USER");
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                for (DataSnapshot data : dataSnapshot.getChildren()) {
                    User user = data.getValue(User.class);
                    userList.add(user);
                }
                boolean isFound = false;
                for (int i = 0; i < userList.size(); i++) {
                    if (isFound != true) {
                        if (userList.get(i).getUsername().equals(username)) {
                            final User user = userList.get(i);
                            mAuth.signInWithEmailAndPassword(userList.get(i).getMail(), password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {

                                @Override
                                public void onComplete(@NonNull Task<AuthResult> task) {
                                    if (task.isSuccessful()) {
                                        presenter.showMessage("Login Successful");
                                        presenter.changeProgressBarVisibility(View.GONE);
                                        presenter.setClickable(true);
                                        user.setPassword(password);
                                        presenter.setUser(user);
                                        presenter.changeActivity(MainActivity.class);
                                    } else {
                                        // Rethrowing the task's exception lets the catch clauses
                                        // sort it by type: bad credentials get a fixed message,
                                        // anything else shows its own.
                                        try {
                                            throw task.getException();
                                        } catch (FirebaseAuthInvalidCredentialsException e) {
                                            presenter.showMessage("Wrong Password");
                                            presenter.changeProgressBarVisibility(View.GONE);
                                            presenter.setClickable(true);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                            presenter.showMessage(e.getMessage());
                                            presenter.changeProgressBarVisibility(View.GONE);
                                            presenter.setClickable(true);
                                        }
                                    }
                                }
                            });
                            isFound = true;
                        }
                    }
                }
                if (isFound == false) {
                    presenter.showMessage("Username not found");
                    presenter.changeProgressBarVisibility(View.GONE);
                    presenter.setClickable(true);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                presenter.showMessage("Database Error");
                presenter.changeProgressBarVisibility(View.GONE);
                presenter.setClickable(true);
            }
        });

    }

    /**
     * Creates an account in two steps. The root is read once to look the name up in the USERNAME
     * index. Only if the name is free is the Auth account created and the profile written.
     */
    public void signUp(final Presenter presenter, final String mail, final String username, final String password) {

        presenter.changeProgressBarVisibility(View.VISIBLE);

        final DatabaseReference currentUserDb = FirebaseDatabase.getInstance().getReference();
        currentUserDb.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {

                boolean isUsernameExist = false;

                // USERNAME children are keyed by the name itself, so this is an exact,
                // case-sensitive match, and a taken name stops the signup before Auth is called.
                for (DataSnapshot data : dataSnapshot.child("USERNAME").getChildren()) {
                    if (data.getKey().equals(username)) {
                        isUsernameExist = true;
                    }
                }

                if (isUsernameExist == false) {
                    mAuth.createUserWithEmailAndPassword(mail, password).addOnCompleteListener(new OnCompleteListener<AuthResult>() {
                        @Override
                        public void onComplete(@NonNull Task<AuthResult> task) {

                            if (task.isSuccessful()) {
                                String userId = mAuth.getCurrentUser().getUid();
                                Map userInfo = new HashMap();
                                // One updateChildren writes the profile fields and the USERNAME
                                // entry together, so the index checked above gains the name along
                                // with the account; Money starts at 0.
                                userInfo.put("USER/" + userId + "/Username", username);
                                userInfo.put("USER/" + userId + "/Mail", mail);
                                userInfo.put("USER/" + userId + "/Money", 0);
                                userInfo.put("USERNAME/" + username, username);
                                currentUserDb.updateChildren(userInfo);

                                presenter.showMessage("Account Created!");
                                presenter.changeProgressBarVisibility(View.GONE);
                                presenter.setClickable(true);
                            } else {
                                try {
                                    // As in signIn, the exception is rethrown so that an email
                                    // already in use gets its own message.
                                    throw task.getException();
                                } catch (FirebaseAuthUserCollisionException e) {
                                    presenter.showMessage("Email already taken");
                                    presenter.changeProgressBarVisibility(View.GONE);
                                    presenter.setClickable(true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    presenter.showMessage(e.getMessage());
                                    presenter.changeProgressBarVisibility(View.GONE);
                                    presenter.setClickable(true);
                                }
                            }
                        }
                    });
                } else {
                    presenter.showMessage("Username already taken!");
                    presenter.changeProgressBarVisibility(View.GONE);
                    presenter.setClickable(true);
                }


            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                presenter.showMessage("Database Error");
                presenter.changeProgressBarVisibility(View.GONE);
                presenter.setClickable(true);
            }
        });


    }
}
