/*
 * A test screen wires each button to one call on the audio editing, transcoding or recording
 * classes, using fixed file paths under external storage and logging every callback. Many tests
 * read files that earlier tests write, so buttons must be pressed in order for the inputs to
 * exist: o_wavetest_mp3.wav from the first WAV transcode feeds the insert, split and remove tests.
 * The recording tests share one recorder and one writer field. A start press closes any open
 * writer, attaches a fresh listener that widens mono samples to two channels and writes them, and
 * a stop press halts the recorder before closing the writer. The editor singleton is initialized
 * in onStart and released in onStop, while the recorder and writer are freed in onDestroy.
 */
package com.naver.audioeditor.component;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.core.content.PermissionChecker;

import com.naver.audioeditor.core.AudioEditorManager;
import com.naver.audioeditor.core.AudioEditorManager.Result;
import com.naver.audioeditor.core.AudioEditorManager.WavFileDataResult;
import com.naver.audioeditor.core.AudioTransCodeManager;
import com.naver.audioeditor.core.AudioTransCodeManager.AacToWavListener;
import com.naver.audioeditor.core.AudioTransCodeManager.RawToWavListener;
import com.naver.audioeditor.core.AudioTransCodeManager.WavToAacListener;
import com.naver.audioeditor.core.BitRateAac;
import com.naver.audioeditor.core.MonoRecorder;
import com.naver.audioeditor.core.RecordingResult;
import com.naver.audioeditor.core.VoiceFilterType;
import com.naver.audioeditor.core.WavFileWriter;
import com.naver.audioeditor.data.SoundFileData;
import com.naver.naveraudio.R;
import com.naver.audioeditor.util.LogUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.PrintWriter;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NativeTestActivity extends Activity {

    private final String tag = NativeTestActivity.class.getSimpleName();
    /**
     * Created once in onCreate and released in onDestroy; both recording tests share it and swap
     * its listener on every start press.
     */
    private MonoRecorder recorder;
    /**
     * Holds the writer for the recording in progress, or null when none is open; start buttons
     * replace it, stop buttons and onDestroy close and clear it, and the recording listeners skip
     * writing while it is null.
     */
    private WavFileWriter wavWriter;
    /**
     * These four paths serve the decode-then-mix chain: bgmM4aPath is decoded into tempBgmWavPath,
     * which is then mixed with sourceWavPath into tempResultWavPath. They are resolved once, when
     * the activity object is constructed.
     */
    final String sourceWavPath = Environment.getExternalStorageDirectory() + "/audio-editor/5min.wav";
    final String bgmM4aPath = Environment.getExternalStorageDirectory() + "/audio-editor/bgm_1min.m4a";
    final String tempBgmWavPath = Environment.getExternalStorageDirectory() + "/audio-editor/temp_bgm.wav";
    final String tempResultWavPath = Environment.getExternalStorageDirectory() + "/audio-editor/temp_result_4min-1.wav";

    /**
     * Both recording tests pass this callback to each new WavFileWriter; it only logs the outcome
     * and the output path.
     */
    private WavFileWriter.Result writerResult = new WavFileWriter.Result() {
        @Override
        public void onFail() {
            LogUtils.d(tag, "[wavFileWriterResult] onFail");
        }

        @Override
        public void onSuccess(@NonNull String outPutPath) {
            LogUtils.d(tag, "[wavFileWriterResult] onSuccess >>> " + outPutPath);

        }
    };

    private RawToWavListener rawToWavListener = new RawToWavListener() {
        @Override
        public void onFail() {
            LogUtils.d(tag, "[rawToWavListener] onFail");
        }

        @Override
        public void onSuccess() {
            LogUtils.d(tag, "[rawToWavListener] onSuccess");
        }
    };

    private WavToAacListener wavToAacListener = new WavToAacListener() {

        @Override
        public void onProgress(@NonNull Double progress) {
            LogUtils.d(tag, "[wavToAacListener] progress : " + progress);
            LogUtils.d(tag, "[wavToAacListener] progress : " + progress);
            LogUtils.d(tag, "[wavToAacListener] progress : " + progress);
        }

        @Override
        public void onFail() {
            LogUtils.d(tag, "[wavToAacListener] onFail");
            LogUtils.d(tag, "[wavToAacListener] onFail");
            LogUtils.d(tag, "[wavToAacListener] onFail");
        }

        @Override
        public void onSuccess() {
            LogUtils.d(tag, "[wavToAacListener] onSuccess");
            LogUtils.d(tag, "[wavToAacListener] onSuccess");
            LogUtils.d(tag, "[wavToAacListener] onSuccess");
        }
    };

    /**
     * First step of the chain started by runAacToWavTest; the mix is started only from onSuccess,
     * so it runs only after the decode into tempBgmWavPath has reported success.
     */
    private AacToWavListener aacToWavListener = new AacToWavListener() {
        @Override
        public void onFail() {
            Log.d("only1", "[aacToWavListener] onFail");
        }

        @Override
        public void onSuccess() {
            Log.d("only1", "[aacToWavListener] onSuccess");
            // Mixes the decoded background track with sourceWavPath and writes tempResultWavPath;
            // the outcome goes to mixingResult.
            AudioEditorManager.getInstance().mixBgm(mixingResult, sourceWavPath, tempBgmWavPath, tempResultWavPath);
        }
    };

    /**
     * Last callback of the decode-then-mix chain; it logs success or failure, and the failure code
     * is left out of the log.
     */
    private AudioEditorManager.Result mixingResult = new AudioEditorManager.Result() {
        @Override
        public void onSuccess() {
            Log.d("only1", "[mixingResult] onSuccess");
        }

        @Override
        public void onFail(int code) {
            Log.d("only1", "[mixingResult] onFail");
        }
    };

    /**
     * RequiresApi(M) is needed because onCreate calls Activity.requestPermissions, which is
     * available only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_test);

        // Only the write permission is checked, but read and write are requested together; the
        // answer arrives in onRequestPermissionsResult under request code 99.
        if (PermissionChecker.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PermissionChecker.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE}, 99);
        }

        findViewById(R.id.native_test_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks the editor to report details of a fixed long WAV file; nothing is returned
                // to this screen.
                String path = Environment.getExternalStorageDirectory() + "/audio-test/motiv_1h.wav";
                AudioEditorManager.getInstance().showFileInfo(path);
            }
        });

        findViewById(R.id.native_test_search).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a system content picker for any file, using request code 99, the same
                // value as the permission request, although the two results arrive through
                // different callbacks.
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.setType("file/*");
                startActivityForResult(intent, 99);
            }
        });

        findViewById(R.id.native_test_transcode_wav1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The three transcode buttons convert differently encoded inputs (MP3, AAC in M4A,
                // 24-bit WAV) to WAV and share the same logging callback; their outputs, prefixed
                // o_, become inputs of later tests.
                String inputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/wavetest_mp3.mp3";
                String outputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/o_wavetest_mp3.wav";

                // The failure code i is only logged; the success callback receives no data, so the
                // output must be checked on disk.
                AudioEditorManager.getInstance().transCodeWAV(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail : " + i);
                    }
                }, inputFilePath, outputFilePath);
            }
        });

        findViewById(R.id.native_test_transcode_wav2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Its output, o_wavetest_aac.wav, becomes the base file of the insert-audio test.
                String inputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/wavetest_aac.m4a";
                String outputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/o_wavetest_aac.wav";

                AudioEditorManager.getInstance().transCodeWAV(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail : " + i);
                    }
                }, inputFilePath, outputFilePath);
            }
        });

        findViewById(R.id.native_test_transcode_wav3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Its output, o_wavetest_24bit_wav.wav, is one of the files the metadata test
                // checks.
                String inputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/wavetest_24bit_wav.wav";
                String outputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/o_wavetest_24bit_wav.wav";

                AudioEditorManager.getInstance().transCodeWAV(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail : " + i);
                    }
                }, inputFilePath, outputFilePath);
            }
        });

        findViewById(R.id.native_test_transcode_aac1).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String filePath = Environment.getExternalStorageDirectory() + "/audio-test/o_wavetest_mp3.wav";
            }
        });

        findViewById(R.id.native_test_transcode_aac2).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String filePath = Environment.getExternalStorageDirectory() + "/audio-test/o_wavetest_aac_stereo.wav";
            }
        });

        findViewById(R.id.native_test_transcode_aac3).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String filePath = Environment.getExternalStorageDirectory() + "/audio-test/o_wavetest_24bit_wav.wav";
            }
        });

        findViewById(R.id.native_test_normalize).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Normalizes short_test.wav and writes the result to a separate output file,
                // reporting through a logging Result.
                String inputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/short_test.wav";
                String outputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/normalilze.wav";

                AudioEditorManager.getInstance().normalize(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail : " + i);
                    }
                }, inputFilePath, outputFilePath);
            }
        });

        findViewById(R.id.native_test_mix).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Mixes two WAV inputs into mix_out.wav with mixSimply. Unlike the
                // background-music chain, no decoding step runs first, so both inputs must already
                // exist as WAV files.
                String inputFilePath1 = Environment.getExternalStorageDirectory() + "/audio-test/mix_1.wav";
                String inputFilePath2 = Environment.getExternalStorageDirectory() + "/audio-test/mix_2.wav";
                String outputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/mix_out.wav";

                AudioEditorManager.getInstance().mixSimply(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail : " + i);
                    }
                }, inputFilePath1, inputFilePath2, outputFilePath);
            }
        });

        findViewById(R.id.native_test_insert_empty).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Uses the insert overload without a clip path, with 10000 and 5000 as its
                // numbers; on success the written file is loaded back to check that it can be
                // read.
                String inputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/crash_test.wav";
                final String outputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/out_crash_test.wav";

                // Declared before the insert call and final so the insert success callback can
                // reach it; it only logs once the output has been loaded.
                final WavFileDataResult result = new WavFileDataResult() {
                    @Override
                    public void onSuccess(SoundFileData soundFileData, double[] doubles) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess(inner)");
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess(inner)");
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess(inner)");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail >>> " + i);
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail >>> " + i);
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail >>> " + i);
                    }
                };

                AudioEditorManager.getInstance().insert(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess");
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess");
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess");

                        // Loading is started only after insert reports success, because
                        // outputFilePath may not exist before then; the path is final so this
                        // inner class can capture it.
                        AudioEditorManager.getInstance().loadWavFileData(result, outputFilePath, 10);
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail : " + i);
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail : " + i);
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail : " + i);
                    }
                }, inputFilePath, outputFilePath, 10000, 5000);
            }
        });

        findViewById(R.id.native_test_insert_audio).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Inserts o_wavetest_mp3.wav into o_wavetest_aac.wav at 15000 using the clip-path
                // overload of insert; both files come from the WAV transcode tests, so those must
                // run first.
                String inputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/o_wavetest_aac.wav";
                String outputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/output_insert_audio.wav";
                String audioClipFilePath = Environment.getExternalStorageDirectory() + "/audio-test/o_wavetest_mp3.wav";
                AudioEditorManager.getInstance().insert(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail : " + i);
                    }
                }, inputFilePath, outputFilePath, 15000, audioClipFilePath);
            }
        });

        findViewById(R.id.native_test_split).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Captures the stretch between 15000 and 25000 of the MP3-derived WAV into
                // partial.wav under audio-test, the file the metadata test later checks. It is not
                // the partial.wav under audio-editor that the read-file test loads.
                String inputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/o_wavetest_mp3.wav";
                String outputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/partial.wav";

                AudioEditorManager.getInstance().capture(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail : " + i);
                    }
                }, inputFilePath, outputFilePath, 15000, 25000);

            }
        });

        findViewById(R.id.native_test_remove).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Removes the stretch between 10000 and 30000 from the same MP3-derived WAV and
                // writes removed.wav, another output checked later by the metadata test.
                String inputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/o_wavetest_mp3.wav";
                String outputFilePath = Environment.getExternalStorageDirectory() + "/audio-test/removed.wav";

                AudioEditorManager.getInstance().remove(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onSuccess");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] onFail : " + i);
                    }
                }, inputFilePath, outputFilePath, 10000, 30000);

            }
        });

        findViewById(R.id.native_test_metadata).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Asks shouldTransCodeWav about a fixed list of files, which mixes outputs of
                // earlier tests with the original MP3, M4A and 24-bit WAV inputs, and logs each
                // answer in turn.
                final String root_path = Environment.getExternalStorageDirectory().getAbsolutePath();

                // All checks share one try block, so an IOException from any call skips the
                // remaining checks and is only printed.
                try {
                    // Typed as Object so one variable can hold each answer for the string
                    // concatenation in the log; the log labels are numbered from 2.
                    Object result;
                    result = AudioEditorManager.getInstance().shouldTransCodeWav(root_path + "/audio-test/o_wavetest_24bit_wav.wav");
                    LogUtils.d("result(2) : " + result);

                    result = AudioEditorManager.getInstance().shouldTransCodeWav(root_path + "/audio-test/o_wavetest_aac.wav");
                    LogUtils.d("result(3) : " + result);

                    result = AudioEditorManager.getInstance().shouldTransCodeWav(root_path + "/audio-test/o_wavetest_mp3.wav");
                    LogUtils.d("result(4) : " + result);

                    result = AudioEditorManager.getInstance().shouldTransCodeWav(root_path + "/audio-test/ooo_wavetest_mp3.wav");
                    LogUtils.d("result(5) : " + result);

                    result = AudioEditorManager.getInstance().shouldTransCodeWav(root_path + "/audio-test/output_insert_audio.wav");
                    LogUtils.d("result(6) : " + result);

                    result = AudioEditorManager.getInstance().shouldTransCodeWav(root_path + "/audio-test/output_insert_silent.wav");
                    LogUtils.d("result(7) : " + result);

                    result = AudioEditorManager.getInstance().shouldTransCodeWav(root_path + "/audio-test/partial.wav");
                    LogUtils.d("result(8) : " + result);

                    result = AudioEditorManager.getInstance().shouldTransCodeWav(root_path + "/audio-test/removed.wav");
                    LogUtils.d("result(9) : " + result);

                    result = AudioEditorManager.getInstance().shouldTransCodeWav(root_path + "/audio-test/wavetest_24bit_wav.wav");
                    LogUtils.d("result(10) : " + result);

                    result = AudioEditorManager.getInstance().shouldTransCodeWav(root_path + "/audio-test/wavetest_aac.m4a");
                    LogUtils.d("result(11) : " + result);

                    result = AudioEditorManager.getInstance().shouldTransCodeWav(root_path + "/audio-test/wavetest_mp3.mp3");
                    LogUtils.d("result(12) : " + result);

                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        });

        findViewById(R.id.native_read_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Loads partial.wav from the audio-editor folder with 10 as the last argument,
                // then logs the file size, the duration and the length of the returned double
                // array.
                final String root_path = Environment.getExternalStorageDirectory().getAbsolutePath();

                String partialAAC = root_path + "/audio-editor/partial.wav";

                AudioEditorManager.getInstance().loadWavFileData(new WavFileDataResult() {
                    @Override
                    public void onSuccess(SoundFileData soundFileData, double[] doubles) {
                        LogUtils.d("[WavFileDataResult] onSuccess called");
                        LogUtils.d("[WavFileDataResult] " + soundFileData.fileSize);
                        LogUtils.d("[WavFileDataResult] " + soundFileData.durationMilliSeconds);
                        LogUtils.d("[WavFileDataResult] " + doubles.length);
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d("[WavFileDataResult] onFail called");
                    }
                }, partialAAC, 10);

                // Logged right after loadWavFileData returns, whether or not either of its
                // callbacks has run by then.
                LogUtils.d("Check Point!!!");
            }
        });

        findViewById(R.id.native_test_json).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds a markers document and writes it as a single line of JSON to markers.data
                // under audio-test.
                final String root_path = Environment.getExternalStorageDirectory() + "/audio-test";

                // markers
                String markerPath = root_path + "/markers.data";
                try {
                    JSONObject jsonROOT = new JSONObject();
                    byte[] source1 = "aaa.wav".getBytes();
                    // The filename and every label are Base64 encoded with NO_WRAP, so the encoded
                    // text has no line breaks inside the JSON string; getBytes uses the platform
                    // default charset.
                    jsonROOT.put("filename", Base64.encodeToString(source1, Base64.NO_WRAP));

                    JSONArray jsonarray = new JSONArray();
                    // Builds ten markers, indexes 0 to 9, each 500 wide and placed back to back:
                    // index 4 gets start 2000 and end 2500, and the last marker ends at 5000.
                    for (int i = 0; i < 10; i++) {

                        JSONObject pos = new JSONObject();
                        pos.put("index", i);
                        byte[] source = ("label_name_" + i).getBytes();
                        pos.put("label", Base64.encodeToString(source, Base64.NO_WRAP));

                        // Only indexes 4 and 5 satisfy 3 < i < 6, so exactly two markers are
                        // flagged as modified.
                        if (i > 3 && i < 6) {
                            pos.put("modified", true);
                        } else {
                            pos.put("modified", false);
                        }

                        pos.put("start", 0 + (i * 500));
                        pos.put("end", (i + 1) * 500);

                        jsonarray.put(pos);
                    }

                    jsonROOT.put("markers", jsonarray);

                    // PrintWriter on a File creates or truncates markers.data; if audio-test
                    // doesn't exist it throws FileNotFoundException, which is caught below and
                    // only printed.
                    PrintWriter writer = new PrintWriter(new File(markerPath));
                    writer.print(jsonROOT.toString());
                    writer.close();

                } catch (JSONException e1) {
                    e1.printStackTrace();
                } catch (FileNotFoundException e1) {
                    e1.printStackTrace();
                }
            }
        });

        // One recorder is created here and shared by the record and re-record tests. Each start
        // press replaces its listener and gives it a new writer.
        recorder = new MonoRecorder(44100, 2);
        // Both the record and the re-record tests write to the same wav-writer.wav path built
        // here.
        final String root_path = Environment.getExternalStorageDirectory().getAbsolutePath();
        final String rawFilePath = root_path + "/audio-editor/temp_mid_record.raw";
        final String wavWriterPath = root_path + "/audio-editor/wav-writer.wav";

        /**
         * Test 1 : recording
         */
        findViewById(R.id.native_test_record_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Closing the previous writer first means a second start press without a stop
                // doesn't leave the earlier writer open on the same file.
                if (wavWriter != null) {
                    wavWriter.close();
                }
                // Per the existing comments this is a two-channel, 16-bit, 44100 writer, matching
                // the recorder built with 44100 above; its outcome goes to writerResult.
                wavWriter = new WavFileWriter(wavWriterPath, writerResult, 2, 16, 44100);

                // Clearing before adding keeps exactly one listener, so buffers from the recorder
                // are not written twice or sent to a writer that was replaced.
                recorder.clearListeners();
                recorder.addListener(new RecordingResult() {
                    @Override
                    public void onRecorded(short[] pcmArray) {
                        LogUtils.d("[RecordingResult] onRecorded");
                        LogUtils.d("[RecordingResult] pcmArray : " + pcmArray);

                        // duplicate each mono sample into both stereo channels
                        short[] copy = new short[pcmArray.length * 2];
                        // For a buffer of 3 samples the copy has 6 entries: sample 0 fills slots 0
                        // and 1, sample 1 fills 2 and 3, and sample 2 fills 4 and 5.
                        for (int i = 0; i < pcmArray.length; i++) {
                            copy[i * 2] = pcmArray[i];
                            copy[i * 2 + 1] = pcmArray[i];
                        }

                        // The stop button clears the field, so a buffer delivered after that is
                        // dropped here instead of raising a NullPointerException.
                        if (wavWriter != null) {
                            wavWriter.write(copy);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
                // Recording starts only after the writer and the listener are in place, so the
                // first delivered buffer already has somewhere to go.
                recorder.startRecording();
            }
        });

        findViewById(R.id.native_test_record_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stopping the recorder first and clearing the field last means any buffer still
                // delivered finds null and is skipped, rather than written to a closed writer.
                recorder.stopRecording();
                if (wavWriter != null) {
                    wavWriter.close();
                }
                wavWriter = null;
            }
        });

        findViewById(R.id.native_test_rerecord_start).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                final int timeMs = 1000;
                // Converts the 1000 offset into a byte position for the same 44100, 16-bit,
                // 2-channel format the writer below uses, as the log line reports; changing one
                // set of format values without the other puts the offset in the wrong place.
                long startFilePosition = WavFileWriter.toFilePosition(44100, 16, 2, timeMs);

                LogUtils.d("[Re-RecordingResult] position : " + startFilePosition + " bytes");

                if (wavWriter != null) {
                    wavWriter.close();
                }
                // Unlike the first test, this writer also receives the computed position and uses
                // the path the first test recorded to, so the first recording has to exist before
                // this one.
                wavWriter = new WavFileWriter(wavWriterPath, startFilePosition, writerResult, 2, 16, 44100);

                recorder.clearListeners();
                recorder.addListener(new RecordingResult() {
                    @Override
                    public void onRecorded(short[] pcmArray) {
                        LogUtils.d("[Re-RecordingResult] onRecorded");
                        LogUtils.d("[Re-RecordingResult] pcmArray : " + pcmArray);

                        // Like the first recording test, each mono sample is duplicated into
                        // both channels to match the two-channel writer.
                        short[] copy = new short[pcmArray.length * 2];
                        for (int i = 0; i < pcmArray.length; i++) {
                            copy[i * 2] = pcmArray[i];
                            copy[i * 2 + 1] = pcmArray[i];
                        }
                        if (wavWriter != null) {
                            wavWriter.write(copy);
                        }
                    }

                    @Override
                    public void onError() {

                    }
                });
                recorder.startRecording();
            }
        });

        findViewById(R.id.native_test_rerecord_stop).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same stop order as the first recording test: stop the recorder, close
                // the writer, then clear the field.
                recorder.stopRecording();
                if (wavWriter != null) {
                    wavWriter.close();
                }
                wavWriter = null;
            }
        });

        findViewById(R.id.native_test_midresult_trans_wav).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        /**
         * Test 3 : small buffer test
         */

        findViewById(R.id.native_test_get_wave).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int minBufLength = 8820;
                short[] wavdata = new short[minBufLength];

                for (int i = 0; i < minBufLength; i++) {
                    wavdata[i] = 100;
                }
            }
        });

        /**
         * Test 5 : volume control
         */
        findViewById(R.id.native_test_volume_control).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                String inputPath = Environment.getExternalStorageDirectory() + "/audio-test/volume_input.wav";
                String outputPath = Environment.getExternalStorageDirectory() + "/audio-test/volume_output.wav";

                // Integer arithmetic gives 11000 / 2 = 5500, so the volume change covers 5500 to
                // 10000 and the multiplier of 2 applies only between those two values.
                final int startMilliseconds = (11 * 1000) / 2;
                final int endMilliseconds = 10 * 1000;
                final float multiplier = 2.f;

                AudioEditorManager.getInstance().changeVolume(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] volume change : Success");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] volume change : fail >>> " + i);
                    }
                }, inputPath, outputPath, startMilliseconds, endMilliseconds, multiplier);

            }
        });

        /**
         * Test 6 : wav to aac
         */
        findViewById(R.id.native_test_wav_to_aac).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Encodes comment_devil.wav to comment_devil.m4a with the values 16000, 2 and 1
                // and the VW_QUALITY bit rate; progress values are logged as they arrive.
                String sourcePath = Environment.getExternalStorageDirectory() + "/audio-test/comment_devil.wav";
                String destinationPath = Environment.getExternalStorageDirectory() + "/audio-test/comment_devil.m4a";

                AudioTransCodeManager.getInstance().runWavToAac(new WavToAacListener() {
                    @Override
                    public void onProgress(@NonNull Double progressRate) {
                        LogUtils.d(tag, "[AudioTransCodeManager.WavToAacListener] onProgress : " + progressRate);
                    }

                    @Override
                    public void onFail() {
                        LogUtils.d(tag, "[AudioTransCodeManager.WavToAacListener] onFail");
                    }

                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioTransCodeManager.WavToAacListener] onSuccess");
                    }
                }, 16000, 2, 1, sourcePath, destinationPath, BitRateAac.VW_QUALITY);
            }
        });

        /**
         * Test 7 : 필터 적용
         */
        // filter (helium)
        findViewById(R.id.native_test_filter_helium).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The three filter tests share one input, pass the same 2 and 44100 values and
                // apply HELIUM, DEVIL or ROBOT; each writes an .m4a named after its filter.
                String inputPath = Environment.getExternalStorageDirectory() + "/audio-test/comment_original.wav";
                String outputPath = Environment.getExternalStorageDirectory() + "/audio-test/comment_helium.m4a";

                AudioEditorManager.getInstance().applyVoiceFilter(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] filter (helium) : Success");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] filter (helium) : Fail");
                    }
                }, 2, 44100, inputPath, outputPath, VoiceFilterType.HELIUM);
            }
        });

        // filter (devil)
        findViewById(R.id.native_test_filter_devil).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String inputPath = Environment.getExternalStorageDirectory() + "/audio-test/comment_original.wav";
                // This output path is the same file the WAV-to-AAC test writes, so whichever of
                // the two runs last leaves its file there.
                String outputPath = Environment.getExternalStorageDirectory() + "/audio-test/comment_devil.m4a";

                AudioEditorManager.getInstance().applyVoiceFilter(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] filter (devil) : Success");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] filter (devil) : Fail");
                    }
                }, 2, 44100, inputPath, outputPath, VoiceFilterType.DEVIL);
            }
        });

        // filter (robot)
        findViewById(R.id.native_test_filter_robot).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String inputPath = Environment.getExternalStorageDirectory() + "/audio-test/comment_original.wav";
                String outputPath = Environment.getExternalStorageDirectory() + "/audio-test/comment_robot.m4a";

                AudioEditorManager.getInstance().applyVoiceFilter(new Result() {
                    @Override
                    public void onSuccess() {
                        LogUtils.d(tag, "[AudioEditorManager.Result] filter (robot) : Success");
                    }

                    @Override
                    public void onFail(int i) {
                        LogUtils.d(tag, "[AudioEditorManager.Result] filter (robot) : Fail");
                    }
                }, 2, 44100, inputPath, outputPath, VoiceFilterType.ROBOT);
            }
        });

        findViewById(R.id.native_basic_buffer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the decode-then-mix chain described at the listeners above.
                runAacToWavTest();
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        // Only request code 99 is handled; any other code falls through the switch and nothing
        // happens.
        switch (requestCode) {

            /**
             * 메인 퍼미션 요청 (실패 시 앱 finish)
             */
            case 99: {

                // Any denied entry clears the flag and the activity finishes; if grantResults is
                // empty, the loop never runs, the flag stays true and the activity stays open.
                boolean isAllGranted = true;
                for (int each : grantResults) {
                    if (each != PermissionChecker.PERMISSION_GRANTED) isAllGranted = false;
                }

                if (!isAllGranted) finish();
            }
            break;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The editor singleton is initialized each time the screen starts and released in onStop,
        // so the paired calls bracket the period in which the buttons are pressed.
        AudioEditorManager.getInstance().initialize();
    }

    @Override
    protected void onStop() {
        super.onStop();
        AudioEditorManager.getInstance().release();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The recorder and writer are freed here rather than in onStop; the writer is closed and
        // cleared only if a recording was left open.
        recorder.release();
        if (wavWriter != null) {
            wavWriter.close();
            wavWriter = null;
        }
    }

    /**
     * Runs the background-music chain: it deletes old temporary outputs and then decodes
     * bgmM4aPath, and the mix is started later from aacToWavListener.
     */
    private void runAacToWavTest() {

        // Deleting both targets first means a file found at either temporary path afterwards was
        // produced by this run; deleteQuietly ignores files that don't exist.
        FileUtils.deleteQuietly(new File(tempBgmWavPath)); // 일단 매번 파일을 지운다.
        FileUtils.deleteQuietly(new File(tempResultWavPath)); // 일단 매번 파일을 지운다.

        Log.d("only1", "Start Point!!");

        // On devices below KitKat nothing runs and no listener is called, so neither the decode
        // nor the mix takes place.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            AudioTransCodeManager.getInstance().runAacToWav(aacToWavListener, bgmM4aPath, tempBgmWavPath);
        }
    }
}
