#!/usr/bin/env python3
"""Copies src/main/java to target/src, less the files named in excluded-sources.txt
(one path a line, relative to src/main/java), and with them the stand-ins for outside code
and servers under stubs/. Called by maven-antrun-plugin."""
import os, shutil, sys

root, dest = os.path.abspath(sys.argv[1]), os.path.abspath(sys.argv[2])
src = os.path.join(root, "src/main/java")
with open(os.path.join(root, "excluded-sources.txt"), encoding="utf-8") as f:
    excluded = {line.strip() for line in f if line.strip()}
shutil.rmtree(dest, ignore_errors=True)
for folder, _, files in os.walk(src):
    for name in files:
        rel = os.path.relpath(os.path.join(folder, name), src)
        if rel not in excluded:
            os.makedirs(os.path.join(dest, os.path.dirname(rel)), exist_ok=True)
            shutil.copy2(os.path.join(folder, name), os.path.join(dest, rel))
stubs = os.path.join(root, "stubs")
if os.path.isdir(stubs):
    shutil.copytree(stubs, dest, dirs_exist_ok=True, ignore=shutil.ignore_patterns("*.md"))
