/*
 * Offers three ways into an account: browser-based login, Facebook login and browser-based
 * registration. Facebook login goes through the SDK's LoginManager, and its result reaches the
 * callback registered in onCreate because onActivityResult forwards it to callbackManager. That
 * callback exchanges the Facebook token with the account service over Retrofit. Depending on the
 * returned status, it posts RegisterCookieEvent, opens a redirect in the browser or shows an
 * error. The browser paths build nested, URL-encoded continue_url chains that end in the app's own
 * scheme, read from R.string.schema.
 */
package lnw.lnwaccount.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Arrays;

import lnw.lnwaccount.R;
import lnw.lnwaccount.Util.LoginUtil;
import lnw.lnwaccount.dao.FbLoginResponse;
import lnw.lnwaccount.event.RegisterCookieEvent;
import lnw.lnwaccount.manager.LnwAccountHTTPManager;
import lnw.lnwaccount.manager.MyGoogleAnalyticHelper;
import lnw.lnwaccount.manager.PasscodeManager;
import lnw.lnwaccount.manager.bus.MainBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link LoginFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class LoginFragment extends Fragment {

    private static String TAG = "LoginFragment";
    ImageView btnFbLogin;
    ImageView btnLnwLogin;
    ImageView btnRegister;
    /**
     * Shown while the token exchange is in flight and hidden again on both response and failure.
     */
    ProgressBar progressBar;
    CallbackManager callbackManager;

    public static LoginFragment newInstance() {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public LoginFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        progressBar.setVisibility(View.VISIBLE);
                        // The Facebook access token string goes to the account service; enqueue
                        // runs the call asynchronously and invokes the callback later.
                        String fb_token = loginResult.getAccessToken().getToken();
                        Call<FbLoginResponse> temp = LnwAccountHTTPManager.getInstance().getService().getUserDataFromFbToken(fb_token);
                        temp.enqueue(new Callback<FbLoginResponse>() {
                            @Override
                            public void onResponse(Call<FbLoginResponse> call, Response<FbLoginResponse> response) {
                                progressBar.setVisibility(View.GONE);
                                FbLoginResponse body = response.body();
                                // The status picks the branch: "success" sets the first-time
                                // passcode flag on PasscodeManager's status and posts the cookie
                                // on MainBus. Any status other than the three handled here does
                                // nothing beyond hiding the progress bar.
                                if(body.getStatus().equals("success")){
                                    PasscodeManager.getInstance().getPasscodeStatus().setFistTimePasscodeEnter(true);
                                    MainBus.getInstance().post(new RegisterCookieEvent(body.getCookie()));
                                }else if(body.getStatus().equals("redirect")){
                                    // The service's target gets a continue_url pointing back into
                                    // the app at <schema>://android/redirect, URL-encoded so it
                                    // stays one query value.
                                    String re = body.getTarget()+"&continue_url=";
                                    String continue_url = null;
                                    try {
                                        continue_url = URLEncoder.encode(getString(R.string.schema)+"://android/redirect","UTF-8");
                                    } catch (UnsupportedEncodingException e) {
                                        e.printStackTrace();
                                        return;
                                    }catch(IllegalStateException err){
                                        err.printStackTrace();
                                        Log.v("IllegalStateException", "read resource on wrong state of login fragment");
                                        return;
                                    }
                                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(re+continue_url));
                                    startActivity(i);
                                }else if(body.getStatus().equals("error")){
                                    Toast.makeText(getActivity(),getString(R.string.fb_login_error),Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onFailure(Call<FbLoginResponse> call, Throwable t) {
                                // The failure is logged outside the try, so it is recorded even
                                // when the UI calls below fail; the catch swallows any such
                                // exception.
                                MyGoogleAnalyticHelper.setRetrofitOnFailureLog(call, t);
                                try {
                                    progressBar.setVisibility(View.GONE);
                                    Toast.makeText(getActivity(),getString(R.string.fb_login_error),Toast.LENGTH_SHORT).show();
                                }catch (Exception e){
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {

                    }

                    @Override
                    public void onError(FacebookException e) {
                        // The SDK's error message is appended directly after the localized error
                        // text.
                        Toast.makeText(getActivity(),getString(R.string.fb_login_error) + e.getMessage(),Toast.LENGTH_SHORT).show();
                    }
                });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.lnwaccount_login, container, false);

        initInstances(view);
        return view;
    }

    // Initial Views And Variables
    private void initInstances(View rootView) {
        btnFbLogin = (ImageView) rootView.findViewById(R.id.login_button);
        btnLnwLogin = (ImageView) rootView.findViewById(R.id.loginBtn);
        btnRegister = (ImageView) rootView.findViewById(R.id.register_button);
        progressBar = (ProgressBar) rootView.findViewById(R.id.progress_bar);

        btnLnwLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("LnwAccount log in","click","Log in");
                // Records login type 1 through LoginUtil before leaving for the browser.
                LoginUtil.setLoginType(1,getActivity());
                doLogin();
            }
        });
        btnFbLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Facebook log in","click","Log in");
                LoginUtil.setLoginType(2,getActivity());
                // Passing the fragment makes the SDK deliver the login result to this fragment's
                // onActivityResult; the requested read permissions are public_profile and email.
                LoginManager.getInstance().logInWithReadPermissions(LoginFragment.this, Arrays.asList("public_profile", "email"));
            }
        });
        btnRegister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyGoogleAnalyticHelper.doTrack("Register LnwAccount","click","Log in");
                // do register
                String encode_continueRegister_URL = null;
                try {
                    // The encoding is layered. First the app URI is encoded as the register page's
                    // continue_url. Then that whole register URL is encoded again to become the
                    // logout page's continue_url. A ':' in the app URI becomes %3A after the first
                    // pass and %253A after the second, and each hop decodes one layer.
                    encode_continueRegister_URL = URLEncoder.encode(getString(R.string.schema)+"://android/register","UTF-8");
                    encode_continueRegister_URL = URLEncoder.encode("https://accounts.example/account/register?continue_url="+encode_continueRegister_URL+"&account_version=1957","UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                    return;
                }
                // The intent opens the logout page, whose continue_url is the register page, whose
                // continue_url is the app's register URI.
                String URL = "https://accounts.example/account/logout?continue_url="+encode_continueRegister_URL;
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(URL));
                i.setFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
                startActivity(i);
                // The hosting activity is closed right after handing off to the browser, unlike
                // doLogin, which leaves it open.
                getActivity().finish();
            }
        });
    }

    /**
     * Uses the same layered encoding as registration, with the login page instead of the register
     * page and <schema>://android/login as the innermost target. An UnsupportedEncodingException
     * aborts before any intent is sent.
     */
    public void doLogin(){
        String continue_url = null;
        try {
            continue_url = URLEncoder.encode(getString(R.string.schema)+"://android/login","UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        String encoded_continue_url = null;
        try{
            encoded_continue_url = URLEncoder.encode("https://accounts.example/account/login?continue_url="+continue_url+"&account_version=1957", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return;
        }
        String url = "https://accounts.example/account/logout?continue_url="+encoded_continue_url;

        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // FLAG_ACTIVITY_NO_HISTORY keeps the launched activity out of the history stack, so it is
        // finished once the user leaves it.
        i.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_FORWARD_RESULT | Intent.FLAG_ACTIVITY_PREVIOUS_IS_TOP);
        startActivity(i);
    }

    /**
     * These lifecycle overrides only call through to Fragment.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwarding to callbackManager is what delivers Facebook login results to the callback
        // from onCreate; without it, none of onSuccess, onCancel or onError would run.
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
