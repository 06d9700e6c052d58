#!/usr/bin/env bash
# Builds the SDK's native libraries for this machine (exec-maven-plugin, compile phase).
#   jni.sh SRC_DIR OUT_DIR JAVA_HOME
# libOvenLiveKit.so needs libJniHelper.so (found beside it) and Debian's librtmp (librtmp-dev).
set -euo pipefail
SRC=${1:?jni source dir}
OUT=${2:?output dir}
JH=${3:?java home}
mkdir -p "$OUT"
CFLAGS=(-shared -fPIC -O2 -Wall -I"$JH/include" -I"$JH/include/linux" -I"$SRC")
gcc "${CFLAGS[@]}" -Wl,-soname,libJniHelper.so -o "$OUT/libJniHelper.so" "$SRC/JniHelper.c"
gcc "${CFLAGS[@]}" -o "$OUT/libOvenLiveKit.so" "$SRC/OvenLiveKit.c" \
  -L"$OUT" -lJniHelper -lrtmp -Wl,-rpath,'$ORIGIN'
