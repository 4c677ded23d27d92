/*
 * Draws a four-digit PIN keypad. Each digit button fills the next dot and stores its digit, the
 * back image empties the last dot, and the fourth digit triggers submitPasscode. State lives in
 * counter, the index of the last filled dot with -1 for none, and in passcodeInt, the digits
 * entered. initInstances is protected and submitPasscode is public, so a subclass can call super
 * and then add its own setup or checking. The base submitPasscode only clears the dots and resets
 * counter.
 */
package lnw.lnwaccount.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import lnw.lnwaccount.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link PincodeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class PincodeFragment extends Fragment {
    /**
     * btnCancel and btnForget get no listener in this class.
     */
    Button btn0,btn1,btn2,btn3,btn4,btn5,btn6,btn7,btn8,btn9, btnCancel,btnForget;
    ImageView btnBack, ivBack;
    TextView tvGuideText;
    /**
     * Holds the digits entered, index 0 first; allocated in initInstances and not cleared by
     * submitPasscode, so a subclass can still read them after calling super.
     */
    int[] passcodeInt;
    ImageView[] passcodes = new ImageView[4];
    /**
     * Index of the last filled dot: -1 when none, and 3 at the moment the fourth digit is entered.
     */
    int counter = -1;
    /**
     * Not read or changed in this class; EnterPasscodeFragment counts submissions in it.
     */
    int submitCount = 0;
    /**
     * Set by subclasses from passcodeInt and unused here.
     */
    String passcode = "";

    public static PincodeFragment newInstance() {
        PincodeFragment fragment = new PincodeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    public PincodeFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.pin_code, container, false);
        // Because initInstances is called here, a subclass override runs on every view creation
        // and must call super to have the views bound.
        initInstances(view);
        return view;
    }

    // Initial Views And Variables
    protected void initInstances(View rootView) {
        // Init 'View' instance(s) with rootView.findViewById here
        btn0 = (Button)rootView.findViewById(R.id.btn0);
        btn1 = (Button)rootView.findViewById(R.id.btn1);
        btn2 = (Button)rootView.findViewById(R.id.btn2);
        btn3 = (Button)rootView.findViewById(R.id.btn3);
        btn4 = (Button)rootView.findViewById(R.id.btn4);
        btn5 = (Button)rootView.findViewById(R.id.btn5);
        btn6 = (Button)rootView.findViewById(R.id.btn6);
        btn7 = (Button)rootView.findViewById(R.id.btn7);
        btn8 = (Button)rootView.findViewById(R.id.btn8);
        btn9 = (Button)rootView.findViewById(R.id.btn9);
        btnBack = (ImageView) rootView.findViewById(R.id.btnBack);
        btnCancel = (Button)rootView.findViewById(R.id.btnCancel);
        btnForget = (Button)rootView.findViewById(R.id.btnForget);

        tvGuideText = (TextView)rootView.findViewById(R.id.tvGuideText);

        ivBack = (ImageView) rootView.findViewById(R.id.ivBack);

        // Each view creation starts with fresh zeroed digits and no dots filled.
        passcodeInt = new int[4];
        counter = -1;
        passcodes[0] = (ImageView)rootView.findViewById(R.id.pin_code_round1);
        passcodes[1] = (ImageView)rootView.findViewById(R.id.pin_code_round2);
        passcodes[2] = (ImageView)rootView.findViewById(R.id.pin_code_round3);
        passcodes[3] = (ImageView)rootView.findViewById(R.id.pin_code_round4);

        // Every digit listener has the same shape. incrementCounter moves counter to the next
        // slot, then the digit is stored and its dot shown as pressed. submitPasscode is called
        // only when incrementCounter returns false, which happens on the fourth digit. Storing
        // before submitting matters because a subclass's submitPasscode reads passcodeInt.
        btn0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(incrementCounter()){
                    passcodeInt[counter] = 0;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                }else{
                    passcodeInt[counter] = 0;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                    submitPasscode();
                }
            }
        });

        btn1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Pressing 1 as the second digit moves counter from 0 to 1, sets passcodeInt[1] to
                // 1 and turns dot 1 pressed.
                if(incrementCounter()){
                    passcodeInt[counter] = 1;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                }else{
                    passcodeInt[counter] = 1;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                    submitPasscode();
                }
            }
        });

        btn2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(incrementCounter()){
                    passcodeInt[counter] = 2;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                }else{
                    passcodeInt[counter] = 2;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                    submitPasscode();
                }
            }
        });

        btn3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(incrementCounter()){
                    passcodeInt[counter] = 3;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                }else{
                    passcodeInt[counter] = 3;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                    submitPasscode();
                }
            }
        });

        btn4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(incrementCounter()){
                    passcodeInt[counter] = 4;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                }else{
                    passcodeInt[counter] = 4;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                    submitPasscode();
                }
            }
        });

        btn5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(incrementCounter()){
                    passcodeInt[counter] = 5;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                }else{
                    passcodeInt[counter] = 5;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                    submitPasscode();
                }
            }
        });

        btn6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(incrementCounter()){
                    passcodeInt[counter] = 6;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                }else{
                    passcodeInt[counter] = 6;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                    submitPasscode();
                }
            }
        });

        btn7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(incrementCounter()){
                    passcodeInt[counter] = 7;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                }else{
                    passcodeInt[counter] = 7;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                    submitPasscode();
                }
            }
        });

        btn8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(incrementCounter()){
                    passcodeInt[counter] = 8;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                }else{
                    passcodeInt[counter] = 8;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                    submitPasscode();
                }
            }
        });

        btn9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(incrementCounter()){
                    passcodeInt[counter] = 9;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                }else{
                    passcodeInt[counter] = 9;
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_press);
                    // Like every digit, 9 triggers submission only when it is the fourth entered.
                    submitPasscode();
                }
            }
        });

        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The guard skips the press when no dot is filled. Otherwise the dot at counter is
                // emptied and counter steps back, so after two digits (counter 1) dot 1 empties
                // and counter becomes 0. The stored digit stays in place until the next press
                // overwrites it.
                if(counter >= 0) {
                    passcodes[counter].setImageResource(R.drawable.pin_code_round_empty);
                    decreaseCounter();
                }
            }
        });

    }

    public void submitPasscode(){
        // Subclasses call this first and then read the digits, so the keypad is ready for a new
        // entry whatever their check decides.
        for(int i = 0;i<4;i++){
            passcodes[i].setImageResource(R.drawable.pin_code_round_empty);
        }
        counter = -1;
    }

    private boolean incrementCounter(){
        // counter is capped at 3: -1 becomes 0 and returns true, 2 becomes 3 and returns false,
        // and 3 stays 3 and returns false again.
        int temp = counter;
        if(temp < 3){
            temp++;
        }
        counter = temp;
        if(counter == 3){
            return false;
        }else{
            return true;
        }
    }

    private void decreaseCounter(){
        int temp = counter;
        // Stops at -1: from 0 it goes to -1, and from -1 it stays -1.
        if(temp >= 0){
            temp--;
        }
        counter = temp;
    }

    @Override
    public void onStart() {
        // These lifecycle overrides only call through to Fragment and add nothing.
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

}
