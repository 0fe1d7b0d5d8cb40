/*
 * Feeds a RecyclerView with EPG rows, each showing a program title cut to 21 characters and its
 * timings text. A click, Enter or D-pad centre on a row shows a short "Program CLicked" toast.
 * D-pad Up is passed to MainActivity as the "PROGRAM" section. The context must be a MainActivity
 * for the Up key, because the key listener casts it.
 */
package com.example.exoplayer;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.example.exoplayer.ChannelGuideModel.EpgEntry;

import java.util.List;

public class ProgramAdapter  extends RecyclerView.Adapter<ProgramAdapter.ProgramViewHolder> {

    /**
     * Stored as passed, not copied; null gives zero rows.
     */
    private List<EpgEntry> programs;

    private LayoutInflater inflater;
    /**
     * Used for the toasts and cast to MainActivity by the key listener.
     */
    Context context;

    // data is passed into the constructor
    public ProgramAdapter(Context context, List<EpgEntry> data) {
        this.programs = data;
        this.inflater = LayoutInflater.from(context);
        this.context = context;
    }


    // total number of elements in the list
    @Override
    public int getItemCount() {
        return (programs == null) ? 0 :
                programs.size();
    }

    /**
     * RecyclerView uses this only when stable ids are enabled; the title string is parsed as a
     * decimal int, so "123" gives 123 and any non-numeric title throws NumberFormatException.
     */
    @Override
    public long getItemId(int i) {
        return Integer.parseInt(programs.get(i).getTitle());
    }


    // binds the data to the TextView in each row
    @Override
    public void onBindViewHolder(final ProgramViewHolder holder, final int position) {

        // Only IllegalArgumentException is caught and ignored; a row that throws keeps what was
        // set before the throw, which may come from its previous binding.
        try {
            EpgEntry program = programs.get(position);
            String pgmTitle = program.getTitle();
            // A title over 21 characters keeps 21 plus "...", so a 25-character title is shown as
            // 24 characters; a 21-character title is shown unchanged.
            if (pgmTitle.length() > 21) {
                pgmTitle = pgmTitle.substring(0, 21) + "...";
            }
            holder.titleView.setText(pgmTitle);

            // The timings text is shown as given, with no length limit.
            holder.timingsView.setText(program.getTimings());


            // The toast uses no program data, so this handler does not read the list or the
            // captured position.
            holder.programPanel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    Toast.makeText(context, "Program CLicked", Toast.LENGTH_SHORT).show();
                }
            });
            holder.programPanel.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    if ((event.getAction() == KeyEvent.ACTION_DOWN)) {
                        // Up is consumed and passed on as the "PROGRAM" section.
                        if(keyCode==KeyEvent.KEYCODE_DPAD_UP) {
                            ((MainActivity) context).onSectionSelected("PROGRAM");
                            return true;
                        }
                        // Enter and centre act like a click and consume the event.
                        if (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) {

                            Toast.makeText(context, "Program CLicked", Toast.LENGTH_SHORT).show();
                            return true;
                        }
                    }
                    // Other keys and key-up return false, so focus movement and default handling
                    // go on.
                    return false;
                }
            });



        }catch (IllegalArgumentException illegalArgumentException){

        }

    }

    // inflates the row layout from xml when needed
    @Override
    public ProgramViewHolder onCreateViewHolder(ViewGroup parent,
                                                int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself.
        View view =
                inflater.inflate(R.layout.program_row, parent, false);
        ProgramViewHolder programViewHolder = new ProgramViewHolder(view);
        return programViewHolder;
    }

    // stores and recycles views as they are scrolled off screen
    class ProgramViewHolder extends RecyclerView.ViewHolder {

        RelativeLayout programPanel;
        TextView titleView;
        TextView timingsView;


        // constructor
        public ProgramViewHolder(View itemView) {
            super(itemView);
            // The row layout must define the mainpanel, title and timings ids; findViewById
            // returns null for any that are missing.
            programPanel = itemView.findViewById(R.id.mainpanel);
            titleView = itemView.findViewById(R.id.title);
            timingsView = itemView.findViewById(R.id.timings);

        }


    }
}
