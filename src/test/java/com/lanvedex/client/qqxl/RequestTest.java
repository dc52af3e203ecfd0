/*
 * Tests of the request layer against the local server. Each test builds an Api object with a
 * listener and an error listener and passes it to RequestManager.call. It then waits until one of
 * the two has fired and checks the static HandleCode.code the layer set. A success brings the seed
 * exams. A failure status still reaches the success listener, and its server message appears as a
 * toast. A separate test checks how ExamBean builds its grade list.
 */
package com.lanvedex.client.qqxl;

import com.android.volley.Response;
import com.android.volley.error.VolleyError;
import com.lanvedex.client.core.network.code.HandleCode;
import com.lanvedex.client.core.network.http.RequestManager;
import com.lanvedex.client.kernel.gson.GsonHelper;
import com.lanvedex.client.qqxl.base.model.ExamBean;
import com.lanvedex.client.qqxl.base.request.api.ExamApi;
import com.lanvedex.client.qqxl.base.request.api.SaveSubjectApi;
import com.lanvedex.client.qqxl.base.request.result.NullResult;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

/**
 * The request layer: an Api class sent through RequestManager to the server and its reply parsed.
 */
public class RequestTest extends AppTestBase {

    @Test
    public void examApiBringsTheSeedExams() {
        // One-element arrays hold the results, because the anonymous listeners can only set
        // captured final variables through them.
        final ExamBean[][] exams = new ExamBean[1][];
        final VolleyError[] error = new VolleyError[1];
        RequestManager.getInstance().call(new ExamApi(new ExamApi.ExamParams(), new Response.Listener<ExamBean[]>() {
            @Override
            public void onResponse(ExamBean[] response) {
                exams[0] = response;
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError e) {
                error[0] = e;
            }
        }));
        // Either listener ending the call ends the wait, so a failure shows up as an assertion
        // below rather than a hang.
        waitFor(() -> exams[0] != null || error[0] != null);
        assertNull(error[0]);
        // HandleCode.code is static, so it holds the status of the last reply; 0 here means
        // success.
        assertEquals(0, HandleCode.code);
        assertEquals(3, exams[0].length);
        assertEquals("教师资格证", exams[0][0].getName());
        // Grades are JSON objects with id and name fields; index 1 is the second grade of the
        // first exam.
        assertEquals("102", exams[0][0].getGrades().get(1).optString("id"));
        assertEquals("中学", exams[0][0].getGrades().get(1).optString("name"));
        assertEquals("普通话水平测试", exams[0][2].getName());
    }

    @Test
    public void aGradeSegmentWithoutANameIsSkipped() {
        // The grades are built from subjectName during deserialization; this input must yield
        // exactly one grade.
        ExamBean exam = GsonHelper.getDeserializer().fromJson("{\"name\":\"教师资格证\",\"subjectName\":\"101:小学,语文\"}", ExamBean.class);
        assertEquals(1, exam.getGrades().size());
        assertEquals("小学", exam.getGrades().get(0).optString("name"));
    }

    @Test
    public void aFailureStatusReachesTheListenerWithTheServersMessage() {
        // The same final-array holders as in the first test, for the success flag and the error.
        final boolean[] answered = new boolean[1];
        final VolleyError[] error = new VolleyError[1];
        // No user is signed in, so the server refuses to save a subject.
        RequestManager.getInstance().call(new SaveSubjectApi(new SaveSubjectApi.SaveSubjectParams("101"),
                new Response.Listener<NullResult>() {
                    @Override
                    public void onResponse(NullResult response) {
                        answered[0] = true;
                    }
                }, new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError e) {
                        error[0] = e;
                    }
                }));
        waitFor(() -> answered[0] || error[0] != null);
        // A failure status does not go to the error listener. Instead HandleCode.code becomes 1,
        // requestSuccess turns false, and the server's message appears as a toast.
        assertNull(error[0]);
        assertEquals(1, HandleCode.code);
        assertFalse(HandleCode.requestSuccess());
        assertEquals("用户不存在", ShadowToast.getTextOfLatestToast());
    }
}
