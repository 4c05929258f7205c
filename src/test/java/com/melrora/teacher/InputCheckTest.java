/*
 * Checks the form validation of the login, register, forgotten-password and change-password
 * screens. Each test fills in one field at a time and expects the toast of the next check that
 * fails. assertRefused clears the toast record, triggers the button, and requires exactly one
 * toast and no dialog, so a refused field starts no loading dialog. Only the login test reaches
 * the server: there both fields pass, and the server's refusal arrives later on the main looper,
 * so the test waits for it.
 */
package com.melrora.teacher;

import android.app.Activity;

import com.blankj.utilcode.util.SPUtils;
import com.melrora.teacher.activities.GetPasswordActivity;
import com.melrora.teacher.activities.LoginAppActivity;
import com.melrora.teacher.activities.ModifyPasswordActivity;
import com.melrora.teacher.activities.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/**
 * The form checks of the login, register and password screens: each empty or malformed field once, in the order
 * the screen checks them; a refused field shows its toast and sends nothing.
 */
public class InputCheckTest extends JobTestBase {

    @Test
    public void loginNeedsPhoneAndPasswordAndShowsTheServersRefusal() throws Exception {
        LoginAppActivity login = Robolectric.buildActivity(LoginAppActivity.class).setup().get();
        // Stores a name before the server refuses the login. The final assertion shows that the
        // stored name is empty afterwards, not the old value.
        SPUtils.getInstance("userinfor").put("name", "old");
        // Id 0 makes assertRefused call login(null) directly, because the test triggers login that
        // way rather than through a view click.
        assertRefused(login, 0, "手机号不能为空");
        type(login, R.id.et_phonenum, PHONE);
        assertRefused(login, 0, "密码不能为空");
        type(login, R.id.et_pwd, "wrong1");
        // With both fields filled the check passes and a request goes out. Its answer comes from
        // OkHttp's thread, so waitForToast keeps running the looper until the refusal shows.
        login.login(null);
        waitForToast("账号或密码错误");
        assertEquals("", SPUtils.getInstance("userinfor").getString("name", ""));
    }

    @Test
    public void registerChecksEachField() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        assertRefused(register, R.id.tv_code, "请输入手机号");
        // Ten digits fail the format check of the code button.
        type(register, R.id.et_phonenum, "1381234567");
        assertRefused(register, R.id.tv_code, "手机号格式错误");
        // The code button keeps its label, so no countdown started.
        assertEquals("获取验证码", text(register, R.id.tv_code));
        // Clears the phone again because the register button checks grade and nickname before the
        // phone.
        type(register, R.id.et_phonenum, "");
        assertRefused(register, R.id.tv_register, "请选择年级");
        type(register, R.id.et_getclass, "高一");
        assertRefused(register, R.id.tv_register, "请输入昵称");
        type(register, R.id.et_nickname, "新老师");
        assertRefused(register, R.id.tv_register, "请输入手机号");
        // Eleven digits that start with 2 still fail, so the check looks at more than the length.
        type(register, R.id.et_phonenum, "23812345678");
        assertRefused(register, R.id.tv_register, "手机号格式错误");
        type(register, R.id.et_phonenum, "13712345678");
        assertRefused(register, R.id.tv_register, "请输入验证码");
        type(register, R.id.et_code, "123456");
        assertRefused(register, R.id.tv_register, "请输入密码");
    }

    @Test
    public void forgottenPasswordChecksEachField() {
        GetPasswordActivity reset = Robolectric.buildActivity(GetPasswordActivity.class).setup().get();
        assertRefused(reset, R.id.tv_getcode, "手机号为空");
        // Twelve digits fail the code button's format check.
        type(reset, R.id.et_phonenum, "138123456789");
        assertRefused(reset, R.id.tv_getcode, "手机号格式错误");
        assertEquals("获取验证码", text(reset, R.id.tv_getcode));
        // A single space counts as empty. The confirm button reports it with its own message,
        // which differs from the one the code button used.
        type(reset, R.id.et_phonenum, " ");
        assertRefused(reset, R.id.tv_confim, "请输入手机号");
        // Eleven digits that start with 12 also fail the format check.
        type(reset, R.id.et_phonenum, "12812345678");
        assertRefused(reset, R.id.tv_confim, "手机号格式错误");
        type(reset, R.id.et_phonenum, "13700000001");
        assertRefused(reset, R.id.tv_confim, "请输入验证码");
        type(reset, R.id.et_code, "123456");
        assertRefused(reset, R.id.tv_confim, "新密码不能为空");
        type(reset, R.id.et_pwd, "654321");
        assertRefused(reset, R.id.tv_confim, "重复密码不能为空");
        // Differs from the new password by its last digit, so the match check is reached.
        type(reset, R.id.et_repwd, "654322");
        assertRefused(reset, R.id.tv_confim, "两次输入密码不一致");
    }

    @Test
    public void changePasswordChecksEachField() {
        ModifyPasswordActivity modify = Robolectric.buildActivity(ModifyPasswordActivity.class).setup().get();
        // The code button refuses with the phone-empty toast, while the save button's checks begin
        // at the code field.
        assertRefused(modify, R.id.tv_getcode, "手机号为空");
        assertEquals("获取验证码", text(modify, R.id.tv_getcode));
        assertRefused(modify, R.id.tv_save, "验证码不能为空");
        type(modify, R.id.et_code, "123456");
        assertRefused(modify, R.id.tv_save, "新密码不能为空");
        // Five digits and a trailing space make six characters, yet the length check refuses them,
        // so the space is not counted.
        type(modify, R.id.et_newpwd, "12345 ");
        assertRefused(modify, R.id.tv_save, "密码长度小于6位");
        type(modify, R.id.et_newpwd, "654321");
        assertRefused(modify, R.id.tv_save, "重复密码不能为空");
        type(modify, R.id.et_againpwd, "654320");
        assertRefused(modify, R.id.tv_save, "两次密码不一致");
    }

    /** Clicks the view (id 0: the login button) and expects just that toast and no loading dialog. */
    private static void assertRefused(Activity activity, int id, String toast) {
        // Clears earlier toasts so the count checked below covers only this action.
        ShadowToast.reset();
        if (id == 0) {
            ((LoginAppActivity) activity).login(null);
        } else {
            click(activity, id);
        }
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShadowToast.shownToastCount());
        // Robolectric keeps the latest dialog, so null here means this action opened none.
        assertNull(ShadowDialog.getLatestDialog());
    }
}
