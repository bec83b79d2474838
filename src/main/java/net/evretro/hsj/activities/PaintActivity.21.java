package net.evretro.hsj.activities;

import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import androidx.recyclerview.widget.RecyclerView;
import java.util.ArrayList;
import net.evretro.hsj.StringDecrypter;
import net.evretro.hsj.common.GlobalState;
import net.evretro.hsj.dialog.CommonDialog;
import net.evretro.hsj.paint.PaintView;
import net.evretro.hsj.paint.ReferPicDialog;
import net.evretro.hsj.paint.deformation.deformationType.ImgDeformation;
import net.evretro.hsj.paint.model.WebSocketDataEntity;
import net.evretro.hsj.paint.utils.MpLogManager;
import net.evretro.draw.utils.JsonUtils;
import net.evretro.hsj.view.CanvasRateView;
import net.evretro.hsj.view.LayerManagerView;
import net.evretro.hsj.view.LayerSettingView;
import net.evretro.hsj.view.PaintColorIndicatorView;
import net.evretro.hsj.view.PlacePhotoView;
import net.evretro.hsj.view.paint.ExportPictureView;

import pub.devrel.easypermissions.EasyPermissions;

public class PaintActivity extends BaseSocketActivity implements View.OnClickListener,
        LayerManagerView.LayerManagerEventListener, LayerSettingView.LayerActionListener,
        CanvasRateView.RateListener, PlacePhotoView.PhotoSelectedListener,
        PaintView.PaintViewListener, EasyPermissions.PermissionCallbacks, ExportPictureView.ExportListener,
        ReferPicDialog.WaterMarkListener, ExportPictureView.ShareListener, ImgDeformation.ImgDeformationListener {

    public final String defaultFilePath = StringDecrypter.decrypt("");
    PaintView paintView;
    private ImageView previewImage;
    private PaintColorIndicatorView colorIndicator;
    private View undoButton, clearButton;
    private RecyclerView recyclerView;
    private View panelView;
    int userId;

    private boolean hintVisible;
    private long lastSyncMillis;

    @Override
    public void onMessage(final WebSocketDataEntity data) {
        super.onMessage(data);
        try {
            String action = data.getAction(), msgType = data.msgType;
            Object object1 = data.getData();
            String msg = data.getMsg();
            if (object1 != null) {
                String dataString = JsonUtils.toJson(object1);
                if (dataString != null) {
                    if (StringDecrypter.decrypt("").equals(action)) {
                        if (StringDecrypter.decrypt("").equals(msgType)) {
                            final WebSocketDataEntity.PaintData paintData = JsonUtils.parseJson(WebSocketDataEntity.PaintData.class, dataString);
                            if (paintData == null) {
                                MpLogManager.throwError(StringDecrypter.decrypt("") + dataString);
                            } else {
                                paintView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        paintView.receiveOtherPaintMsg(paintData, true);
                                    }
                                });
                            }
                        } else if (StringDecrypter.decrypt("").equals(msgType)) {
                            final WebSocketDataEntity.SendPaintDataResponse sendResponse = JsonUtils.parseJson(WebSocketDataEntity.SendPaintDataResponse.class, dataString);
                            if (sendResponse == null) {
                                MpLogManager.throwError(StringDecrypter.decrypt("") + dataString);
                            } else {
                                paintView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        paintView.onReceiveSendPaintMsgResponse(sendResponse);
                                    }
                                });
                            }
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.RoomInitData roomInit = JsonUtils.parseJson(WebSocketDataEntity.RoomInitData.class, dataString);
                        if (roomInit == null || !roomInit.valid()) {
                            MpLogManager.throwError(StringDecrypter.decrypt("") + dataString);
                        } else {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {

                                    if (paintView.getRoomData() == null) {
                                        paintView.initMultiPlayerCanvas(roomInit);
                                    } else {
                                        paintView.reconnect(roomInit);
                                    }
                                    onRoomInitData(roomInit);
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            lastSyncMillis = System.currentTimeMillis();
                                            startCountdown();
                                        }
                                    });
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.Member member = JsonUtils.parseJson(WebSocketDataEntity.Member.class, dataString);
                        if (member == null) {
                            MpLogManager.throwError(StringDecrypter.decrypt("") + dataString);
                        } else {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.joinPlayer(member);
                                    onRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.OffLineMsg offLineMsg = JsonUtils.parseJson(WebSocketDataEntity.OffLineMsg.class, dataString);
                        if (offLineMsg == null) {
                            MpLogManager.throwError(StringDecrypter.decrypt("") + dataString);
                        } else {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.offlinePlayer(offLineMsg);
                                    onRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.Member memberEvent = JsonUtils.parseJson(WebSocketDataEntity.Member.class, dataString);
                        if (memberEvent != null) {
                            if (memberEvent.getMemberId() == userId) {
                                runOnUiThread(new Runnable() {
                                    // Each byte of the value is XORed with the low byte of the key.
                                    private static int unmask(int value) {
                                        int[] bytes = new int[4];
                                        bytes[3] = value >> 24 & 0xff;
                                        bytes[2] = value >> 16 & 0xff;
                                        bytes[1] = value >> 8 & 0xff;
                                        bytes[0] = value & 0xff;
                                        for (int index = 0; index < bytes.length; index++) {
                                            bytes[index] ^= 0x91e6ddd7;
                                        }
                                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16
                                                | (bytes[3] & 0xff) << 24;
                                    }

                                    @Override
                                    public void run() {
                                        CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                                        builder.setMessage(unmask(-1463361836));
                                        View.OnClickListener listener = new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                returnToMainActivity();
                                            }
                                        };
                                        builder.setSecondButton(unmask(-1463364781), listener);
                                        builder.setCancelable(false);
                                        builder.setCanceledOnTouchOutside(false);
                                        builder.create().show();
                                    }
                                });
                            } else {
                                paintView.queueEvent(new Runnable() {
                                    @Override
                                    public void run() {
                                        paintView.kickMember(memberEvent.getMemberId());
                                        onRoomInitData(paintView.getRoomData());
                                    }
                                });
                            }
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                hintVisible = true;
                            }
                        });
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.OffLineMsg offLineMsg = JsonUtils.parseJson(WebSocketDataEntity.OffLineMsg.class, dataString);
                        if (offLineMsg != null && offLineMsg.getUserId() != userId) {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.kickMember(offLineMsg.getUserId());
                                    onRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.ExtendTimeRet extendTime = JsonUtils.parseJson(WebSocketDataEntity.ExtendTimeRet.class, dataString);
                        if (extendTime != null) {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    WebSocketDataEntity.Room room = paintView.getRoomData().getRoom();
                                    room.setLastSecond(room.getLastSecond() + extendTime.getExtendSecond());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.ChangeOwnerRet changeOwner = JsonUtils.parseJson(WebSocketDataEntity.ChangeOwnerRet.class, dataString);
                        if (changeOwner != null) {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.getRoomData().getRoom().setCurrOwnerId(changeOwner.getChangeTo());
                                    onRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.ReqControlNotice req = JsonUtils.parseJson(WebSocketDataEntity.ReqControlNotice.class, dataString);
                        if (req != null) {
                            runOnUiThread(new ShowControlRequestTask(this, req));
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)
                            || StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.ControlRet controlRet = JsonUtils.parseJson(WebSocketDataEntity.ControlRet.class, dataString);
                        if (controlRet != null) {
                            boolean apply = StringDecrypter.decrypt("").equals(action);
                            if (!apply) {
                                showControlRefusedToast(controlRet, true, controlRet.getApplyUser()
                                        .getId() == GlobalState.loginUser.getId());
                            }
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    ArrayList<WebSocketDataEntity.ControlLayerInfo> controls = paintView.getRoomData().getControls();
                                    WebSocketDataEntity.ControlLayerInfo controlLayerInfo = null;
                                    if (apply) {
                                        for (WebSocketDataEntity.ControlLayerInfo info : controls) {
                                            if (info.getLayerId() == controlRet.getLayerId()) {
                                                controlLayerInfo = info;
                                                break;
                                            }
                                        }
                                    } else {
                                        controlLayerInfo = new WebSocketDataEntity.ControlLayerInfo();
                                        controls.add(controlLayerInfo);
                                    }
                                    if (controlLayerInfo != null) {
                                        controlLayerInfo.setLayerId(controlRet.getLayerId());
                                        controlLayerInfo.setRoomId(controlRet.getRoomId());
                                        controlLayerInfo.setUserId(controlRet.getApplyUser().getId());
                                        controlLayerInfo.setUser(controlRet
                                                .getApplyUser());
                                        controlLayerInfo.setTargetUserId(controlRet
                                                .getAnswerUser() == null ? 0
                                                : controlRet.getAnswerUser().getId());
                                        controlLayerInfo.setTargetUser(controlRet.getAnswerUser());
                                    }
                                    updateLayerPanel();
                                    applyRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        WebSocketDataEntity.ControlRet controlRet = JsonUtils.parseJson(WebSocketDataEntity.ControlRet.class, dataString);
                        if (controlRet != null) {
                            showControlRefusedToast(controlRet, false, controlRet.getApplyUser()
                                    .getId() == GlobalState.loginUser.getId());
                        }
                    } else if (StringDecrypter.decrypt("").equals(action)) {
                        final WebSocketDataEntity.ReleaseControlRet releaseRet = JsonUtils.parseJson(WebSocketDataEntity.ReleaseControlRet.class,
                                dataString);
                        if (releaseRet != null) {
                            paintView.queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    paintView.getRoomData().setControls(releaseRet
                                            .getControls());
                                    updateLayerPanel();
                                    applyRoomInitData(paintView.getRoomData());
                                }
                            });
                        }
                    }
                }
            }
            if (StringDecrypter.decrypt("").equals(action)) {
                runOnUiThread(new Runnable() {
                    // Each byte of the value is XORed with the low byte of the key.
                    private static int unmask(int value) {
                        int[] bytes = new int[4];
                        bytes[3] = value >> 24 & 0xff;
                        bytes[2] = value >> 16 & 0xff;
                        bytes[1] = value >> 8 & 0xff;
                        bytes[0] = value & 0xff;
                        for (int index = 0; index < bytes.length; index++) {
                            bytes[index] ^= 0x6a81ac1e;
                        }
                        return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                    }

                    @Override
                    public void run() {
                        CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                        builder.setTitle(unmask(1628380396));
                        builder.setMessage(unmask(1628378908));
                        builder.setCancelable(false);
                        View.OnClickListener listener = new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                returnToMainActivity();
                            }
                        };
                        builder.setSecondButton(unmask(1628379802), listener);
                        builder.create().show();
                    }
                });
            } else if (StringDecrypter.decrypt("").equals(action)
                    || StringDecrypter.decrypt("").equals(action)
                    || StringDecrypter.decrypt("").equals(action)) {
                if (!TextUtils.isEmpty(msg)) {
                    runOnUiThread(new Runnable() {
                        // Each byte of the value is XORed with the low byte of the key.
                        private static int unmask(int value) {
                            int[] bytes = new int[4];
                            bytes[3] = value >> 24 & 0xff;
                            bytes[2] = value >> 16 & 0xff;
                            bytes[1] = value >> 8 & 0xff;
                            bytes[0] = value & 0xff;
                            for (int index = 0; index < bytes.length; index++) {
                                bytes[index] ^= 0xcd9763b8;
                            }
                            return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                        }

                        @Override
                        public void run() {
                            CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                            builder.setMessageText(msg);
                            builder.setSecondButton(unmask(-945177540), null);
                            builder.setCanceledOnTouchOutside(true);
                            builder.setCancelable(false);
                            builder.setMessageGravity(Gravity.CENTER);
                            builder.create().show();
                        }
                    });
                }
            }
        } catch (MpLogManager.MPException e) {
            runOnUiThread(new Runnable() {
                // Each byte of the value is XORed with the low byte of the key.
                private static int unmask(int value) {
                    int[] bytes = new int[4];
                    bytes[3] = value >> 24 & 0xff;
                    bytes[2] = value >> 16 & 0xff;
                    bytes[1] = value >> 8 & 0xff;
                    bytes[0] = value & 0xff;
                    for (int index = 0; index < bytes.length; index++) {
                        bytes[index] ^= 0xe0e268d7;
                    }
                    return bytes[0] & 0xff | (bytes[1] & 0xff) << 8 | (bytes[2] & 0xff) << 16 | (bytes[3] & 0xff) << 24;
                }

                @Override
                public void run() {
                    CommonDialog.Builder builder = new CommonDialog.Builder(PaintActivity.this);
                    builder.setTitle(unmask(-1463364315));
                    builder.setMessageText(String.format(getString(unmask(-1463364653)), e.getMessage()));
                    builder.setCancelable(false);
                    View.OnClickListener listener = new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            returnToMainActivity();
                        }
                    };
                    builder.setSecondButton(unmask(-1463364781), listener);
                    builder.create().show();
                }
            });
        }
    }
}
