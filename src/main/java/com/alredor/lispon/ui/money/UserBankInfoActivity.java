/*
 * Lets the user view bank transfer details and, when the launching intent allows it, edit them,
 * backed by a BankAccountPresenter that loads the saved account and the bank list and submits
 * changes. The header label works as both the edit toggle and the submit button, and it is enabled
 * only while the presenter reports the details complete; one shared TextWatcher re-checks this
 * after every edit. The bank and branch fields are autocomplete inputs fed by two filterable
 * adapters: picking a bank loads its branches into the second adapter and resets any chosen
 * branch. When they lose focus, fields that were never picked from a dropdown, and account numbers
 * that are not 7 characters long, turn red.
 */
package com.alredor.lispon.ui.money;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.alredor.library.utils.AppUtils;
import com.alredor.library.utils.ToastUtil;
import com.alredor.lispon.databinding.ActivityUserBankInfoBinding;
import com.alredor.lispon.datasource.model.cash.BankInfo;
import com.alredor.lispon.datasource.model.cash.BankInfoList;
import com.alredor.lispon.datasource.model.cash.MyBankInfo;
import com.alredor.lispon.presenter.MoneyContract;
import com.alredor.lispon.ui.base.BindingActivity;
import com.alredor.lispon.view.DeleteAllEditText;
import com.voice.live.lispon.R;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * Also receives the account type chosen in AccountTypeDialog through onAccountTypeSelected.
 */
public class UserBankInfoActivity extends BindingActivity<ActivityUserBankInfoBinding> implements TextWatcher, MoneyContract.BankView, AccountTypeDialog.AccountTypeListener {

  private static final int MODE_VIEW = 0;
  private static final int MODE_EDIT = 1;
  private BankInfoAdapter bankAdapter;
  private BankInfoAdapter branchAdapter;
  /**
   * Holds only MODE_VIEW or MODE_EDIT; afterTextChanged refreshes the confirm label only in
   * MODE_EDIT, so text set by the binding in view mode is ignored.
   */
  private int editMode = MODE_VIEW;
  private BankAccountPresenter presenter;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    presenter = new BankAccountPresenter(this);
    // "editable" allows switching into edit mode, and "editable_now" matters only together with
    // it, opening the screen already in edit mode. Both default to false, which gives a read-only
    // screen with the label hidden.
    boolean editable = getIntent().getBooleanExtra("editable", false);
    boolean inEdit = getIntent().getBooleanExtra("editable_now", false);
    // The fields always start disabled and are enabled only on entering edit mode.
    viewBinding.setEnabled(false);
    if (editable) {
      viewBinding.cardTypeLabel.setTextColor(ContextCompat.getColor(this, R.color.text_green_color));
      viewBinding.cardTypeLabel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // The first tap switches to edit mode and relabels the button; each later tap submits,
          // and updateConfirmButton keeps the label disabled until the details are complete.
          if (editMode == MODE_VIEW) {
            viewBinding.setEnabled(true);
            editMode = MODE_EDIT;
            viewBinding.cardTypeLabel.setText(R.string.bank_info_edit_done);
            updateConfirmButton();
          } else {
            //提交
            presenter.submitBankInfo();
          }
        }
      });

      if (inEdit) {
        viewBinding.setEnabled(true);
        editMode = MODE_EDIT;
        viewBinding.cardTypeLabel.setText(R.string.confirm);
        updateConfirmButton();
      }
    } else {
      viewBinding.cardTypeLabel.setVisibility(View.INVISIBLE);
    }
    presenter.start();

    // A bank matches when the typed text appears in its name or code, so "01" lists every bank
    // whose code contains "01"; a null constraint matches nothing.
    bankAdapter = new BankInfoAdapter(this, new BankInfoMatcher() {
      @Override
      public boolean matches(BankInfo bankInfo, CharSequence constraint) {
        return constraint != null && (bankInfo.name.contains(constraint) || bankInfo.code.contains(constraint));
      }
    });

    // Branches match on code only, and a null constraint yields no suggestions.
    branchAdapter = new BankInfoAdapter(this, new BankInfoMatcher() {
      @Override
      public boolean matches(BankInfo bankInfo, CharSequence constraint) {
        if (constraint != null) {
          return bankInfo.code.contains(constraint);
        }
        return false;
      }
    });

    viewBinding.bankNameEdit.setAdapter(bankAdapter);
    viewBinding.bankNameEdit.setDropDownWidth(AppUtils.getScreenWidth());
    viewBinding.bankNameEdit.setDropDownAnchor(R.id.bank_name_tv);
    viewBinding.bankNameEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Picking a bank writes "name(code)" into the field, moves the cursor to the end and marks
        // the field chosen, so the focus check accepts it.
        BankInfo bankInfo = UserBankInfoActivity.this.bankAdapter.getBankInfo(position);
        viewBinding.bankNameEdit.setText(String.format("%s(%s)", bankInfo.name, bankInfo.code));
        viewBinding.bankNameEdit.setSelection(viewBinding.bankNameEdit.getText().length());
        // The chosen bank's branches replace the branch suggestions. The branch text and the
        // presenter's branch fields are blanked, because a branch picked under the previous bank
        // does not belong to the new one.
        branchAdapter.setItems(UserBankInfoActivity.this.bankAdapter.getBankInfo(position).branchList);
        viewBinding.bankNameEdit.markChosen();
        viewBinding.bankBranchNameEdit.setText("");
        // Writing straight into the presenter's model lets isBankInfoComplete see the choice.
        presenter.getBankInfo().bankCode = bankInfo.code;
        presenter.getBankInfo().bankName = bankInfo.name;
        presenter.getBankInfo().bankBranchName = "";
        presenter.getBankInfo().bankBranchCode = "";
      }
    });

    viewBinding.bankBranchNameEdit.setAdapter(branchAdapter);
    viewBinding.bankBranchNameEdit.setDropDownWidth(AppUtils.getScreenWidth());
    viewBinding.bankBranchNameEdit.setDropDownAnchor(R.id.branch_bank_tv);
    viewBinding.bankBranchNameEdit.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        BankInfo info = branchAdapter.getBankInfo(position);
        presenter.getBankInfo().bankBranchName = info.name;
        presenter.getBankInfo().bankBranchCode = info.code;
        viewBinding.bankBranchNameEdit.setText(String.format("%s(%s)", info.name, info.code));
        viewBinding.bankBranchNameEdit.setSelection(viewBinding.bankBranchNameEdit.getText().length());
        viewBinding.bankBranchNameEdit.markChosen();
      }
    });

    // Typed text that was never picked from the dropdown turns red, with a hint toast, when focus
    // leaves; regaining focus or holding a chosen value restores black.
    viewBinding.bankNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !viewBinding.bankNameEdit.isChosen()) {
          viewBinding.bankNameEdit.setTextColor(Color.RED);
          ToastUtil.showResId(R.string.bank_name_first);
        } else {
          viewBinding.bankNameEdit.setTextColor(ContextCompat.getColor(UserBankInfoActivity.this, R.color.text_black_color));
        }
      }
    });
    viewBinding.bankBranchNameEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus && !viewBinding.bankBranchNameEdit.isChosen()) {
          viewBinding.bankBranchNameEdit.setTextColor(Color.RED);
        } else {
          viewBinding.bankBranchNameEdit.setTextColor(ContextCompat.getColor(UserBankInfoActivity.this, R.color.text_black_color));
        }
      }
    });

    // The account type row opens a dialog preselected with the current cardType, and the choice
    // returns through onAccountTypeSelected.
    viewBinding.bankBranchCodeLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        AccountTypeDialog dialog = new AccountTypeDialog(UserBankInfoActivity.this, presenter.getBankInfo().cardType, UserBankInfoActivity.this);
        dialog.show();
      }
    });

    // Clearing the bank also empties the branch field and its suggestions, then rebinds so the
    // layout shows the blanked model.
    viewBinding.bankNameEdit.setClearListener(new DeleteAllEditText.ClearListener() {
      @Override
      public void onClear() {
        presenter.getBankInfo().bankName = "";
        presenter.getBankInfo().bankCode = "";
        viewBinding.bankBranchNameEdit.setText("");
        branchAdapter.clearItems();
        viewBinding.setBankInfo(presenter.getBankInfo());
      }
    });

    // Clearing the branch blanks only the branch fields of the model; the bank choice and the
    // branch suggestions stay.
    viewBinding.bankBranchNameEdit.setClearListener(new DeleteAllEditText.ClearListener() {
      @Override
      public void onClear() {
        presenter.getBankInfo().bankBranchName = "";
        presenter.getBankInfo().bankBranchCode = "";
        viewBinding.setBankInfo(presenter.getBankInfo());
      }
    });
    viewBinding.headBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    // One watcher on all five inputs keeps the confirm label in step with the form.
    viewBinding.nameKatakanaEdit.addTextChangedListener(this);
    viewBinding.bankNameEdit.addTextChangedListener(this);
    viewBinding.bankBranchNameEdit.addTextChangedListener(this);
    viewBinding.cardIdEdit.addTextChangedListener(this);
    viewBinding.cardTypeText.addTextChangedListener(this);
    viewBinding.cardIdEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
          viewBinding.cardIdEdit.setTextColor(ContextCompat.getColor(v.getContext(), R.color.text_black_color));
        } else {
          // Any length other than 7, for example 6 digits, is flagged red on focus loss; the text
          // turns black again when focus returns.
          int len = viewBinding.cardIdEdit.getText().length();
          if (len != 7) {
            viewBinding.cardIdEdit.setTextColor(Color.RED);
          }
        }
      }
    });
    presenter.start();
  }

  @Override
  public int getLayoutId() {
    return R.layout.activity_user_bank_info;
  }

  @Override
  public boolean isActive() {
    // Reports false once the base activity's destroyed flag is set.
    return !destroyed;
  }

  @Override
  public void onError(int errCode, int type) {
    ToastUtil.showResId(R.string.no_network_title);
  }

  @Override
  public void showBankInfoSaved() {
    // RESULT_OK tells the caller the details were saved. The form is swapped for the result layout
    // and the label is hidden, so the details cannot be submitted again from this screen.
    setResult(RESULT_OK);
    viewBinding.infoLayout.setVisibility(View.INVISIBLE);
    viewBinding.resultLayout.setVisibility(View.VISIBLE);
    viewBinding.cardTypeLabel.setVisibility(View.INVISIBLE);
    viewBinding.headTitle.setText(R.string.bank_info_done);
    AppUtils.hideKeyboard(this);
  }

  @Override
  public void showBankList(BankInfoList item) {
    // setItems does not notify the dropdown, so the new banks appear on the next filter pass;
    // loadBranches then fills the branches for any bank already bound.
    bankAdapter.setItems(item.bank);
    loadBranches();
  }

  @Override
  public void showMyBank(MyBankInfo info) {
    // A saved bank counts as filled only when both its name and its code are present.
    boolean bankNameFilled = false;
    if (!TextUtils.isEmpty(info.nameKanji)) {
      viewBinding.bankCodeText.setText(info.nameKanji);
    }
    if (!TextUtils.isEmpty(info.bankName) && !TextUtils.isEmpty(info.bankCode)) {
      // Marking prefilled fields as chosen stops the focus listeners from flagging saved values
      // red.
      viewBinding.bankNameEdit.markChosen();
      bankNameFilled = true;
    }
    if (!TextUtils.isEmpty(info.bankBranchName) && !TextUtils.isEmpty(info.bankBranchCode)) {
      viewBinding.bankBranchNameEdit.markChosen();
    }
    // The model is bound before loadBranches runs, because loadBranches reads the bank code from
    // the binding.
    viewBinding.setBankInfo(info);
    if (bankNameFilled) {
      loadBranches();
    }
  }

  // Looks up the branch list of the currently selected bank off the main thread
  private void loadBranches() {
    // Runs only when a bank code is bound and the presenter's bank list is non-empty. Both
    // showBankList and showMyBank call it, so whichever result arrives second finds both and loads
    // the branches.
    if (viewBinding.getBankInfo() != null && !TextUtils.isEmpty(viewBinding.getBankInfo().bankCode) && !presenter.bankList.isEmpty()) {
      Observable.create(new ObservableOnSubscribe<List<BankInfo>>() {
        @Override
        public void subscribe(ObservableEmitter<List<BankInfo>> emitter) throws Exception {
          // Scans on an io thread and emits the branch list of the first bank whose code equals
          // the bound one; the list is delivered on the main thread into branchAdapter.
          for (BankInfo item : presenter.bankList) {
            if (TextUtils.equals(item.code, viewBinding.getBankInfo().bankCode)) {
              emitter.onNext(item.branchList);
              emitter.onComplete();
              break;
            }
          }
        }
      })
          .subscribeOn(Schedulers.io())
          .observeOn(AndroidSchedulers.mainThread())
          .subscribeOn(Schedulers.io())
          .subscribe(new Observer() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onNext(Object o) {
              onBranchesLoaded((List<BankInfo>) o);
            }

            @Override
            public void onError(Throwable throwable) {

            }

            @Override
            public void onComplete() {

            }

            public void onBranchesLoaded(List<BankInfo> item) {
              branchAdapter.setItems(item);
            }
          });
    }
  }

  @Override
  public void showError(String content) {
    // The error text from the presenter is shown in bankCodeText.
    viewBinding.bankCodeText.setText(content);
  }

  @Override
  public void onAccountTypeSelected(String cardType) {
    // Setting the text fires the shared watcher, so in edit mode the confirm label is
    // re-evaluated.
    viewBinding.cardTypeText.setText(cardType);
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {

  }

  @Override
  public void afterTextChanged(Editable s) {
    if (editMode == MODE_EDIT) {
      updateConfirmButton();
    }
  }

  /**
   * Green and enabled only while isBankInfoComplete holds; otherwise grey and disabled, which
   * blocks the submit tap.
   */
  private void updateConfirmButton() {
    if (presenter.isBankInfoComplete()) {
      viewBinding.cardTypeLabel.setEnabled(true);
      viewBinding.cardTypeLabel.setTextColor(ContextCompat.getColor(this, R.color.text_green_color));
    } else {
      viewBinding.cardTypeLabel.setEnabled(false);
      viewBinding.cardTypeLabel.setTextColor(ContextCompat.getColor(this, R.color.text_grey_common));
    }
  }

  /**
   * Caches the two row text views in the view's tag, so reused rows skip findViewById.
   */
  private static class BankItemViewHolder {
    public TextView codeView;
    public TextView nameView;
  }

  /**
   * Lets the bank and branch adapters share one filtering adapter while matching on different
   * fields.
   */
  private interface BankInfoMatcher {
    boolean matches(BankInfo bankInfo, CharSequence constraint);
  }

  /**
   * allItems is the full list, guarded by lock because Filter runs performFiltering on a worker
   * thread. filteredItems is what the dropdown shows, and it is replaced only in publishResults on
   * the UI thread.
   */
  private static class BankInfoAdapter extends BaseAdapter implements Filterable {
    private final Object lock = new Object();
    private Context context;
    private List<BankInfo> filteredItems = new ArrayList<>();
    private List<BankInfo> allItems = new ArrayList<>();
    private BankInfoMatcher matcher;

    public BankInfoAdapter(Context context, BankInfoMatcher matcher) {
      this.context = context;
      this.matcher = matcher;
    }

    /**
     * Replaces the full list without notifying; getCount and getView go on showing filteredItems
     * until the next filter runs.
     */
    public void setItems(List<BankInfo> items) {
      synchronized (lock) {
        allItems.clear();
        allItems.addAll(items);
      }
    }

    public void clearItems() {
      synchronized (lock) {
        allItems.clear();
      }
    }

    @Override
    public int getCount() {
      // Counts filtered items only, so the dropdown is empty until the first filter pass.
      return filteredItems.size();
    }

    public BankInfo getBankInfo(int position) {
      return filteredItems.get(position);
    }

    @Override
    public Object getItem(int position) {
      return getBankInfo(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    /**
     * Reuses convertView and its holder, and inflates a new row only when none is given.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
      View view = convertView;
      if (view == null) {
        view = LayoutInflater.from(context).inflate(R.layout.item_bank_info, parent, false);
        BankItemViewHolder viewHolder = new BankItemViewHolder();
        viewHolder.codeView = view.findViewById(R.id.code_tv);
        viewHolder.nameView = view.findViewById(R.id.name_tv);
        view.setTag(viewHolder);
      }

      BankItemViewHolder viewHolder = (BankItemViewHolder) view.getTag();
      BankInfo item = getBankInfo(position);
      viewHolder.nameView.setText(item.name);
      viewHolder.codeView.setText(item.code);
      return view;
    }

    @Override
    public Filter getFilter() {
      return new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
          FilterResults results = new FilterResults();
          List<BankInfo> temp = new ArrayList<>();
          List<BankInfo> copy;
          // Copying under the lock lets matching run without holding it, so setItems on the UI
          // thread is not blocked during a long scan.
          synchronized (lock) {
            copy = new ArrayList<>(allItems);
          }
          for (BankInfo item : copy) {
            if (matcher.matches(item, constraint)) {
              temp.add(item);
            }
          }

          results.values = temp;
          results.count = temp.size();
          return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
          filteredItems = (List<BankInfo>) results.values;
          // With no matches the data set is invalidated, telling the dropdown there is nothing to
          // show; otherwise it refreshes with the new list.
          if (results.count > 0) {
            notifyDataSetChanged();
          } else {
            notifyDataSetInvalidated();
          }
        }
      };
    }
  }
}
