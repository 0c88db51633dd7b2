/*
 * Shows a list of asked questions and opens the linked document when a row's document area is
 * tapped. Each holder registers itself as that area's click listener once, when it is created.
 * bind stores the question text, doc id and file URL in the holder, so a tap sends the values of
 * the row bound last. The document screen is started through the owning QuestionsFragment, with
 * those three values as extras.
 */
package com.valvatec.xtec.ui.adapter;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valvatec.xtec.R;
import com.valvatec.xtec.bean.ServiceAskedQuestions;
import com.valvatec.xtec.ui.activity.QuestionDocActivity;
import com.valvatec.xtec.ui.fragment.QuestionsFragment;

import java.util.List;

public class QuestionsAdapter extends RecyclerView.Adapter<QuestionsAdapter.QuestionViewHolder> {

    /**
     * The owning fragment supplies the Context for the intent and also starts the activity, so the
     * launch goes through the fragment.
     */
    private QuestionsFragment fragment;

    private List<ServiceAskedQuestions> questions;

    public QuestionsAdapter(QuestionsFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Replaces the list and redraws every row. A null list shows as empty because getItemCount
     * returns zero.
     */
    public void setQuestions(List<ServiceAskedQuestions> questions) {
        this.questions = questions;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public QuestionViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return inflateQuestionHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull QuestionViewHolder holder, int position) {
        bindQuestion(holder, position);
    }

    @NonNull
    public QuestionViewHolder inflateQuestionHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_custon_queston, parent, false);
        return new QuestionViewHolder(view);
    }

    public void bindQuestion(@NonNull QuestionViewHolder holder, int position) {
        holder.bind(questions.get(position));
    }

    @Override
    public int getItemCount() {
        return questions == null ? 0 : questions.size();
    }

    public class QuestionViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{

        private TextView questionView;

        private RelativeLayout docLayout;

        /**
         * Cached by bind for onClick. These fields always describe whichever question the holder
         * currently shows.
         */
        private String questionText;

        private String docId;

        private String fileUrl;

        public QuestionViewHolder(View v) {
            super(v);
            questionView = (TextView) v.findViewById(R.id.tv_question);
            docLayout = (RelativeLayout) v.findViewById(R.id.rl_doc);
            // Registered once per holder rather than on every bind. This works because onClick
            // reads fields that bind refreshes.
            docLayout.setOnClickListener(this);
        }

        public void bind(ServiceAskedQuestions question) {
            questionText = question.getQuestion();
            docId = question.getDocId();
            fileUrl = question.getFileUrl();
            questionView.setText(questionText);
        }

        @Override
        public void onClick(View v) {
            int id = v.getId();

            // Only the document area has this listener, so the check matches the one view that can
            // call it.
            if (id == R.id.rl_doc) {
                Intent intent = new Intent(fragment.getContext(), QuestionDocActivity.class);
                intent.putExtra("DOC_ID", docId);
                intent.putExtra("DOC_URL", fileUrl);
                intent.putExtra("DOC_TITLE", questionText);
                // DOC_ID, DOC_URL and DOC_TITLE carry the bound document id, file URL and question
                // text to QuestionDocActivity.
                fragment.startActivity(intent);
            }
        }
    }
}
